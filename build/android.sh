#!/usr/bin/env bash
# Build step (generate-sources): puts the AARs' classes on the class path, jetifies the old support-library AARs,
# and compiles the app's and the AARs' resources with Debian's aapt into R classes and the .ap_ that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
SUPPORT_LIB_AARS="com.afollestad.material-dialogs.core me.zhanghai.android.materialprogressbar.library me.dm7.barcodescanner.core me.dm7.barcodescanner.zxing com.wdullaer.materialdatetimepicker"

if [ ! -f $T/aar.stamp ] || [ -n "$(find $T/aars -newer $T/aar.stamp -print -quit)" ]; then
  rm -rf $T/aar $T/aars-jetified && mkdir -p $T/aar $T/aars-jetified $T/classes
  old=()
  for p in $SUPPORT_LIB_AARS; do old+=("$(ls $T/aars/$p-*.aar)"); done
  java -cp "$T/jetifier/*" build/Jetify.java $T/aars-jetified "${old[@]}"
  for f in $T/aars/*.aar; do
    n=$(basename "$f" .aar)
    [ -f "$T/aars-jetified/$n.aar" ] && f="$T/aars-jetified/$n.aar"
    unzip -q -o "$f" -d "$T/aar/$n"
    for j in "$T/aar/$n/classes.jar" "$T/aar/$n"/libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -d $T/classes -x 'META-INF/*'
    done
    if [ -d "$T/aar/$n/res" ]; then
      # aapt v1 reads aapt2-era resources only after these rewrites
      find "$T/aar/$n/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$T/aar/$n/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  done
  touch $T/aar.stamp
fi

res=(-S src/main/res)
packages=com.almerex.smartstove.data
for d in $T/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ] && res+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  "${res[@]}" -J $T/generated-sources/r --extra-packages "$packages" -F $T/resources.ap_
