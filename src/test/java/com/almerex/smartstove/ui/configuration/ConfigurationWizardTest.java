/*
 * Runs the stove configuration wizard, hosted in PairActivity or ChangeWifiActivity, against the
 * servers and a StoveWifiModule. The module is started per test, and the app is pointed at its
 * port through the smartstove.device.port system property. Helpers find the ViewPager's visible
 * page and type and click only on its views. Waits advance the main looper's clock, so the steps'
 * timed polls run in test time. Outcomes are checked in the backend's stove list, the local
 * database, toasts, dialogs and the activity the wizard starts when it ends.
 */
package com.almerex.smartstove.ui.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.almerex.smartstove.R;
import com.almerex.smartstove.StandInServersTestBase;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.request.CreateStoveRequest;
import com.almerex.smartstove.data.network.response.StoveResponse;
import com.almerex.smartstove.data.preferences.UserDataManager;
import com.almerex.smartstove.stubs.device.StoveWifiModule;
import com.almerex.smartstove.ui.change_wifi.ChangeWifiActivity;
import com.almerex.smartstove.ui.configuration.steps.choose_wifi.ChooseWifiStep;
import com.almerex.smartstove.ui.configuration.steps.completed.CompletedStep;
import com.almerex.smartstove.ui.configuration.steps.device_type.DeviceTypeStep;
import com.almerex.smartstove.ui.configuration.steps.finalization_error.FinalizationErrorStep;
import com.almerex.smartstove.ui.configuration.steps.product_name.ProductNameStep;
import com.almerex.smartstove.ui.configuration.steps.qr_code.QrCodeStep;
import com.almerex.smartstove.ui.configuration.steps.setup_wifi.SetupWifiStep;
import com.almerex.smartstove.ui.dashboard.DashboardActivity;
import com.almerex.smartstove.ui.pair.PairActivity;
import com.almerex.smartstove.ui.scan_qrcode.ScanQrcodeActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BarcodeFormat;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.schedulers.Schedulers;

public class ConfigurationWizardTest extends StandInServersTestBase {

    /**
     * Set by startModule and stopped after each test. Tests that start no module leave it null.
     */
    private StoveWifiModule module;

    @After
    public void stopModule() throws IOException {
        if (module != null) module.stop();
    }

    @Test
    public void pairNewStoveWithFirmware2() throws Exception {
        startModule(new StoveWifiModule.Builder().firmwareVersion(2).pollsBeforeJoined(1));
        // login keeps credentials with an empty token, so the wizard's first backend call has to
        // log in again.
        login();
        FragmentActivity pair = start(PairActivity.class, PairActivity.getIntent(app()));

        waitForStep(pair, DeviceTypeStep.class);
        // The wifi option has to be chosen on the device type page before next moves on.
        click(pair, R.id.wifi_btn);
        click(pair, R.id.next_btn);
        waitForStep(pair, QrCodeStep.class);
        typeCodes(pair, "123456789-001", "s42", "AA:BB:CC:00:00:01", "1234");

        chooseHomeNetwork(pair);
        // Choosing the row fills in the network name, and only the password is left to type.
        assertEquals("Home", text(pair, R.id.etx_ssid));
        type(pair, R.id.etx_pwd, "wrong");
        click(pair, R.id.next_btn);
        // The module joins the network only at the state polls: the second one tells the password is wrong
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong password", setupErrorToast());
        waitForStep(pair, SetupWifiStep.class);
        // After the error the wizard is back on the setup page and shows the connection error
        // subtitle.
        assertEquals(View.VISIBLE, view(pair, R.id.connection_error_subtitle_tv).getVisibility());
        type(pair, R.id.etx_pwd, "secret");
        click(pair, R.id.next_btn);

        // The module does not know the stove type (-1): the user picks it
        waitForStep(pair, ProductNameStep.class);
        assertEquals(View.VISIBLE, view(pair, R.id.product_type_group).getVisibility());
        type(pair, R.id.productname_et, "Living room");
        // Next stays disabled with a name alone until a stove type is picked.
        assertFalse(view(pair, R.id.next_btn).isEnabled());
        click(pair, R.id.idro_layout);
        click(pair, R.id.next_btn);

        waitForStep(pair, CompletedStep.class);
        click(pair, R.id.end_btn);
        // Ending the wizard starts the dashboard and finishes the pairing screen.
        assertEquals(DashboardActivity.class.getName(), shadowOf(pair).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pair.isFinishing());
        StoveResponse stove = stoves().get(0);
        assertEquals("AA:BB:CC:00:00:01", stove.getMacAddress());
        assertTrue(stove.isOwner());
        assertEquals("Living room", stove.getName());
        // The chosen layout reaches the backend as type 1 with front fan 1, and the new account is
        // the stove's owner.
        assertEquals("1", stove.getType());
        assertEquals("1", stove.getFrontFan());
        // The local database must hold exactly one stove as well. The count is read on an io
        // scheduler and blocked on, rather than queried on the main thread.
        assertEquals(Integer.valueOf(1), DatabaseManager.getDatabase().stoveDao().countAll().subscribeOn(Schedulers.io()).blockingGet());
    }

    @Test
    public void changeHomeWifiWithFirmware1() throws Exception {
        // The module sees the neighbours' networks too: their list is longer than one read
        StoveWifiModule.Builder neighbourhood = new StoveWifiModule.Builder();
        // Fifty neighbours plus the Home network that startModule adds make 51 networks. The
        // manual entry row brings the list to 52 items, with the manual row at position 51.
        for (int i = 1; i <= 50; i++) neighbourhood.network("Neighbour's network " + i, "secret");
        startModule(neighbourhood);
        FragmentActivity change = start(ChangeWifiActivity.class, ChangeWifiActivity.getIntent(app(), 1001, ""));
        assertEquals("Change the stove's wifi", ((TextView) change.findViewById(R.id.title_tv)).getText().toString());

        // The network change skips the codes: the module's network list comes next, with the manual row last
        waitForStep(change, ChooseWifiStep.class);
        RecyclerView ssids = view(change, R.id.ssid_list_rv);
        assertEquals(52, ssids.getAdapter().getItemCount());
        // Scrolling takes effect only through layout, so the test waits until the last laid-out
        // row is adapter position 51 before clicking it.
        ssids.scrollToPosition(51);
        waitUntil(() -> ssids.getChildAdapterPosition(ssids.getChildAt(ssids.getChildCount() - 1)) == 51);
        ssids.getChildAt(ssids.getChildCount() - 1).performClick();
        waitForStep(change, SetupWifiStep.class);
        // The manual row leaves the network name empty to be typed.
        assertEquals("", text(change, R.id.etx_ssid));
        // The module has no network called Hone, so the setup reports that the network cannot be
        // found.
        type(change, R.id.etx_ssid, "Hone");
        type(change, R.id.etx_pwd, "secret");
        click(change, R.id.next_btn);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The stove cannot find this network", setupErrorToast());
        waitForStep(change, SetupWifiStep.class);
        type(change, R.id.etx_ssid, "Home");
        click(change, R.id.next_btn);

        waitForStep(change, CompletedStep.class);
        click(change, R.id.end_btn);
        assertEquals(DashboardActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void replaceTheAccessory() throws Exception {
        // The account must exist first so that the created stove belongs to it.
        login();
        String stoveId = createStove("AA:BB:CC:00:00:02");
        // qr1 and qr2 give the module both codes, the MAC address on the second matching the stove
        // made above, so the wizard skips both code pages.
        startModule(new StoveWifiModule.Builder().firmwareVersion(2).qr1("222222222-002", "S-NEW").qr2("AA:BB:CC:00:00:02", "9999"));
        FragmentActivity change = start(ChangeWifiActivity.class, ChangeWifiActivity.getIntent(app(), 1002, stoveId));

        // The module tells both codes: straight to the networks
        chooseHomeNetwork(change);
        type(change, R.id.etx_pwd, "secret");
        click(change, R.id.next_btn);

        waitForStep(change, CompletedStep.class);
        StoveResponse stove = stoves().get(0);
        // The existing stove is kept with its id, and its resource id changes from OLD to the
        // module's S-NEW.
        assertEquals(stoveId, stove.getId());
        assertEquals("S-NEW", stove.getResourceId());
    }

    @Test
    public void replaceTheDisplayRetryingTheUpdate() throws Exception {
        String email = login();
        String stoveId = createStove("AA:BB:CC:00:00:03");
        // The app's stored login no longer works: the update is refused
        keepLogin(email, "");
        // With an empty token and a wrong stored password, the wizard's login again fails, so the
        // final update must reach the error page.
        UserDataManager.getInstance().setUserPassword("changed");
        startModule(new StoveWifiModule.Builder());
        FragmentActivity change = start(ChangeWifiActivity.class, ChangeWifiActivity.getIntent(app(), 1003, stoveId));

        // The module tells nothing: the display's codes are asked for
        waitForStep(change, QrCodeStep.class);
        typeCodes(change, "333333333-003", "S3", "AA:BB:CC:00:00:33", "3333");
        chooseHomeNetwork(change);
        type(change, R.id.etx_pwd, "secret");
        click(change, R.id.next_btn);

        waitForStep(change, FinalizationErrorStep.class);
        // Restoring the password before retrying lets the second attempt log in and finish.
        UserDataManager.getInstance().setUserPassword(PASSWORD);
        click(change, R.id.retry_btn);
        waitForStep(change, CompletedStep.class);
        StoveResponse stove = stoves().get(0);
        assertEquals(stoveId, stove.getId());
        // Replacing the display keeps the old resource id and takes only the new MAC address.
        assertEquals("OLD", stove.getResourceId());
        assertEquals("AA:BB:CC:00:00:33", stove.getMacAddress());
    }

    @Test
    public void scanTheQrCodes() throws Exception {
        // The module knows only the first code, so the wizard opens on the second code's page.
        startModule(new StoveWifiModule.Builder().firmwareVersion(2).qr1("444444444-004", "S4"));
        FragmentActivity pair = start(PairActivity.class, PairActivity.getIntent(app()));

        // The module knows the product code: the second code is asked for
        waitForStep(pair, QrCodeStep.class);
        click(pair, R.id.scan_btn);
        // The scanner opens once the camera is allowed
        ShadowActivity.IntentForResult camera = shadowOf(pair).getNextStartedActivityForResult();
        // The permission request is started as an activity for result. Granting it and passing the
        // result back by hand lets the step open the scanner.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, camera.intent.getAction());
        shadowOf(pair).grantPermissions(Manifest.permission.CAMERA);
        pair.onRequestPermissionsResult(camera.requestCode, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The first code read on the second code's page is kept, and the page stays
        readByScanner(pair, "QR1555555555-005;s5");
        // A text starting with QR1 is a first code. Its lowercase serial s5 is kept as S5 even
        // though the page asks for the second code.
        assertEquals("Other QR code", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        ConfigurationViewModel.PairingInfo info = ViewModelProviders.of(pair).get(ConfigurationViewModel.class).getPairingInfo();
        assertEquals("S5", info.getSerial());
        click(pair, R.id.scan_btn);
        // A text without a known prefix is refused with a dialog, and the pager stays at index 3.
        readByScanner(pair, "https://example.com/a;b");
        assertEquals("QR code not recognised", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        assertEquals(3, page(pair));

        click(pair, R.id.scan_btn);
        // The lowercase qr2 prefix is still recognised and the MAC is stored uppercased. The
        // wizard then moves on to the network list.
        readByScanner(pair, "qr2aa:bb:cc:00:00:05;5555");
        waitForStep(pair, ChooseWifiStep.class);
        assertEquals("AA:BB:CC:00:00:05", info.getMacAddress());
        assertEquals("5555", info.getSecureCode());
    }

    @Test
    public void leaveTheWizard() {
        // With this extra, leaving the wizard opens the dashboard in a new, cleared task.
        Intent withDashboard = PairActivity.getIntent(app()).putExtra("BUNDLE_START_DASHBOARD", true);
        FragmentActivity pair = start(PairActivity.class, withDashboard);
        shadowOf(pair).clickMenuItem(R.id.close);
        answerExitDialog(DialogAction.POSITIVE);
        Intent dashboard = shadowOf(pair).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, dashboard.getFlags());
        assertTrue(pair.isFinishing());

        // Started from the settings, leaving only closes the wizard
        FragmentActivity change = start(ChangeWifiActivity.class, ChangeWifiActivity.getIntent(app(), 1001, ""));
        // Back and the close menu item both go through the exit dialog. Its negative button keeps
        // the wizard open.
        change.onBackPressed();
        answerExitDialog(DialogAction.NEGATIVE);
        assertFalse(change.isFinishing());
        change.onBackPressed();
        answerExitDialog(DialogAction.POSITIVE);
        assertTrue(change.isFinishing());
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    @Test
    public void qrCodeChecks() throws Exception {
        // BUNDLE_SKIP_TO_STEP opens the wizard at that page index. The checks below place the
        // first code at 2, the second at 3, the network list at 4, the setup at 5 and the name at
        // 7.
        FragmentActivity pair = start(PairActivity.class, PairActivity.getIntent(app()).putExtra("BUNDLE_SKIP_TO_STEP", 2));
        waitForStep(pair, QrCodeStep.class);
        click(pair, R.id.next_btn);
        assertEquals("Fill in both fields", ShadowToast.getTextOfLatestToast());
        type(pair, R.id.qr_code_part2_et, "s6");
        // The serial field turns to upper case as it is typed.
        assertEquals("S6", text(pair, R.id.qr_code_part2_et));
        type(pair, R.id.qr_code_part1_et, "66666666-006");
        click(pair, R.id.next_btn);
        // Length is checked before the dash. Twelve characters with a dash is too short, and
        // thirteen without one is missing the dash.
        assertEquals("The product code must be 13 characters long", ShadowToast.getTextOfLatestToast());
        type(pair, R.id.qr_code_part1_et, "6666666660066");
        click(pair, R.id.next_btn);
        assertEquals("The product code needs a dash after the 9th character", ShadowToast.getTextOfLatestToast());
        // Twelve characters without the dash get it after a second without typing
        type(pair, R.id.qr_code_part1_et, "666666666006");
        // The dash is added after a one second pause in typing, so the looper's clock is moved on
        // by exactly that second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("666666666-006", text(pair, R.id.qr_code_part1_et));
        click(pair, R.id.next_btn);

        assertEquals(3, page(pair));
        type(pair, R.id.qr_code_part1_et, "AA:BB:CC:00:00:06");
        click(pair, R.id.next_btn);
        // The second code's page needs both fields, so with only the MAC it stays at index 3.
        assertEquals(3, page(pair));
        type(pair, R.id.qr_code_part2_et, "6666");
        click(pair, R.id.next_btn);
        assertEquals(4, page(pair));

        // On to the wifi setup and a swipe back: the second code's page, out of the pager's reach meanwhile, is built again
        ((RecyclerView) view(pair, R.id.ssid_list_rv)).getChildAt(0).performClick();
        waitForStep(pair, SetupWifiStep.class);
        ((ViewPager) pair.findViewById(R.id.view_pager)).setCurrentItem(4, true);
        waitForStep(pair, ChooseWifiStep.class);
        // FragmentPagerAdapter tags its pages android:switcher, then the pager id, then the index.
        // This finds the rebuilt second code page at index 3 and checks that it shows the typed
        // MAC again.
        Fragment qr2 = pair.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":3");
        assertEquals("AA:BB:CC:00:00:06", ((TextView) qr2.getView().findViewById(R.id.qr_code_part1_et)).getText().toString());
    }

    @Test
    public void wifiSetupChecks() throws Exception {
        // Opened straight at the setup page without any module, so every check here is local field
        // validation.
        FragmentActivity pair = start(PairActivity.class, PairActivity.getIntent(app()).putExtra("BUNDLE_SKIP_TO_STEP", 5));
        waitForStep(pair, SetupWifiStep.class);
        // The missing name error shows before any typing.
        assertEquals("Enter the network name", error(pair, R.id.til_ssid));
        type(pair, R.id.etx_ssid, "Home");
        assertTrue(view(pair, R.id.next_btn).isEnabled());

        // Static addressing reveals the IP fields and makes next depend on them. With the IP,
        // subnet and gateway filled in, next is enabled again.
        click(pair, R.id.rab_static);
        assertEquals(View.VISIBLE, view(pair, R.id.lil_static_ip).getVisibility());
        assertEquals("Enter the IP address", error(pair, R.id.til_ip));
        type(pair, R.id.etx_ip, "192.168.0");
        assertEquals("Not a valid IP address", error(pair, R.id.til_ip));
        type(pair, R.id.etx_ip, "192.168.0.50");
        assertEquals("Enter the subnet mask", error(pair, R.id.til_subnet));
        type(pair, R.id.etx_subnet, "255.255.255.0");
        type(pair, R.id.etx_gateway, "192.168.0.1");
        assertTrue(view(pair, R.id.next_btn).isEnabled());

        // Static DNS needs a valid primary address. A malformed secondary disables next until it
        // is completed.
        click(pair, R.id.rab_dns_static);
        assertEquals("Enter the primary DNS", error(pair, R.id.til_dns_1));
        type(pair, R.id.etx_dns_1, "8.8.8.8");
        type(pair, R.id.etx_dns_2, "8.8.4");
        assertEquals("Not a valid DNS address", error(pair, R.id.til_dns_2));
        assertFalse(view(pair, R.id.next_btn).isEnabled());
        type(pair, R.id.etx_dns_2, "8.8.4.4");
        assertTrue(view(pair, R.id.next_btn).isEnabled());
    }

    @Test
    public void stoveOfAnotherAccountShowsItsOwner() throws Exception {
        // The first account creates the stove. A second login then switches the app to a new
        // account, which tries to pair the same MAC.
        String owner = login();
        createStove("AA:BB:CC:00:00:07");
        login();
        FragmentActivity pair = start(PairActivity.class, PairActivity.getIntent(app()).putExtra("BUNDLE_SKIP_TO_STEP", 7));
        waitForStep(pair, ProductNameStep.class);
        assertEquals("Enter a name for the stove", ((TextView) view(pair, R.id.productname_et)).getError().toString());
        // The MAC goes straight into the view model because the test skipped the code pages.
        ViewModelProviders.of(pair).get(ConfigurationViewModel.class).getPairingInfo().setMacAddress("AA:BB:CC:00:00:07");
        type(pair, R.id.productname_et, "Mine");
        click(pair, R.id.next_btn);

        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog names the first account's email as the owner.
        assertEquals("This stove is already registered to " + owner + ".", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Back to the name, and not one stove more
        waitUntil(() -> page(pair) == 7);
        assertTrue(stoves().isEmpty());
    }

    private void startModule(StoveWifiModule.Builder builder) throws IOException {
        module = builder.network("Home", "secret").build();
        module.start();
        // The port is known only once the module has started, so the property is set afterwards.
        System.setProperty("smartstove.device.port", String.valueOf(module.getPort()));
    }

    /** A new account whose credentials the app holds, with no token yet: its first call logs in again. */
    private String login() {
        String email = register("user");
        // An empty token with the right password makes the app's first call log in again.
        keepLogin(email, "");
        return email;
    }

    private String createStove(String macAddress) {
        // Stoves made here carry the resource id OLD, which the replacement tests check against.
        return createStove(new CreateStoveRequest("A1", macAddress, "OLD", "0", "1234", "Hall", 0, "0")).getId();
    }

    /** The account's stoves as the backend holds them. */
    private List<StoveResponse> stoves() {
        return this.<NetworkResult<List<StoveResponse>>>call(cb -> mNetwork.stoves(cb)).getData();
    }

    /** Runs the main looper, its clock going on by 100 ms a turn (the steps wait 5 s between polls, 20 s after the setup). */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Each turn moves the looper's clock on by 100 ms and sleeps 10 ms of real time for the
        // network threads. The 30 s limit is real time, so the 20 s wait after the setup takes 200
        // turns, about 2 s plus the work.
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("Timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The page the pager shows. */
    private static Fragment step(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages created, so the visible one is the fragment with
            // the user-visible hint and a view. Before any page exists this returns null, and
            // waitForStep keeps waiting.
            if (fragment.getUserVisibleHint() && fragment.getView() != null) return fragment;
        }
        return null;
    }

    private static void waitForStep(FragmentActivity activity, Class<? extends Fragment> type) throws InterruptedException {
        waitUntil(() -> type.isInstance(step(activity)));
    }

    private static <T extends View> T view(FragmentActivity activity, int id) {
        // Ids are looked up only inside the visible page, because the two code pages use the same
        // ids.
        return step(activity).getView().findViewById(id);
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static <T extends FragmentActivity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the product's code and serial, then, once the step asks for the second code, the MAC address and secure code. */
    private static void typeCodes(FragmentActivity activity, String productCode, String serial, String macAddress, String secureCode) throws InterruptedException {
        type(activity, R.id.qr_code_part1_et, productCode);
        type(activity, R.id.qr_code_part2_et, serial);
        click(activity, R.id.next_btn);
        // The first field empties once the second code's page replaces the first, which is the
        // signal to type the MAC and secure code.
        waitUntil(() -> text(activity, R.id.qr_code_part1_et).isEmpty());
        type(activity, R.id.qr_code_part1_et, macAddress);
        type(activity, R.id.qr_code_part2_et, secureCode);
        click(activity, R.id.next_btn);
    }

    private static void chooseHomeNetwork(FragmentActivity activity) throws InterruptedException {
        waitForStep(activity, ChooseWifiStep.class);
        ((RecyclerView) view(activity, R.id.ssid_list_rv)).getChildAt(0).performClick();
        waitForStep(activity, SetupWifiStep.class);
    }

    private static String setupErrorToast() {
        // Setup errors use a toast with a custom view, so the text is read from its R.id.text
        // view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The scanner the step opened reads the text, handed over as the library does, and the step gets its result. */
    private static void readByScanner(FragmentActivity host, String text) {
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        ScanQrcodeActivity scanner = start(ScanQrcodeActivity.class, scan.intent);
        // Calls handleResult as the scanner library does on a decode, which sets the result and
        // finishes the scanner. Its result is then passed back to the host as onActivityResult.
        scanner.handleResult(new com.google.zxing.Result(text, null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        shadowOf(host).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Idling lets the step react to the scanned result before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void answerExitDialog(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
    }

    private static int page(FragmentActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem();
    }

    private static String error(FragmentActivity activity, int id) {
        CharSequence error = ((TextInputLayout) view(activity, id)).getError();
        // Returns null when the layout shows no error, so that assertions can compare it as a
        // string.
        return error == null ? null : error.toString();
    }

    private static void type(FragmentActivity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    private static void click(FragmentActivity activity, int id) {
        view(activity, id).performClick();
        // Idling after the click lets the work the click posts run before the next assertion.
        ShadowLooper.idleMainLooper();
    }
}
