package com.almerex.smartstove.ui.configuration.steps.wifi_connection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.almerex.smartstove.stubs.device.StoveWifiModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The exchange needs no app start-up
@Config(application = Application.class)
public class WifiConnectionStepConnectionManagerTest {

    @Test
    public void discoveryReadsSsidsFirmwareAndStoveInfoFromTheModule() throws Exception {
        StoveWifiModule module = new StoveWifiModule.Builder().firmwareVersion(2)
                .network("Home", "secret").network("Office", "pw")
                .qr1("A1", "S42").qr2("AA:BB:CC", "1234").build();
        module.start();
        System.setProperty("smartstove.device.host", "127.0.0.1");
        System.setProperty("smartstove.device.port", String.valueOf(module.getPort()));
        List<Object> received = new ArrayList<>();
        try {
            new WifiConnectionStepConnectionManager(new WifiConnectionStepConnectionManager.Listener() {
                public void onSsidListAvailable(List<String> ssidList) { received.add(ssidList); }
                public void onInfoStoveReceived(List<String> infoStove) { received.add(infoStove); }
                public void onFirmwareVersionReceived(Integer version) { received.add(version); }
            }).connect();
            for (long end = System.currentTimeMillis() + 5000; received.size() < 3 && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            module.stop();
        }
        assertEquals(Arrays.asList(Arrays.asList("Home", "Office"), 2, Arrays.asList("QR1A1;S42", "QR2AA:BB:CC;1234")), received);
    }
}
