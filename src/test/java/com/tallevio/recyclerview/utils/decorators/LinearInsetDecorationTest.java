/*
 * Checks that LinearInsetDecoration.Builder builds when only vertical or only horizontal spacing
 * is given. There is no assertion, so only an exception fails it.
 */
package com.tallevio.recyclerview.utils.decorators;

import com.almerex.smartstove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinearInsetDecorationTest {

    @Test
    public void oneSpacingAloneBuilds() {
        new LinearInsetDecoration.Builder(RuntimeEnvironment.getApplication()).setVerticalSpacing(R.dimen.text_micro).build();
        new LinearInsetDecoration.Builder(RuntimeEnvironment.getApplication()).setHorizontalSpacing(R.dimen.text_micro).build();
    }
}
