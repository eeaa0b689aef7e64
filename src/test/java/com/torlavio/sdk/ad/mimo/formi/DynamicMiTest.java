/*
 * Checks how DynamicMi rations native paster and native interstitial shows once MggControl has
 * parsed a dynamicInfo block, setting its counters and timestamps directly instead of waiting in
 * real time. Each expected sequence depends on the calls made before it on the same singleton.
 */
package com.torlavio.sdk.ad.mimo.formi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.torlavio.sdk.gg.control.MggControl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DynamicMiTest {

    /**
     * Calls take the given number of times and keeps each answer in call order, so two calls print
     * as, for example, "[false, true]".
     */
    private static List<Boolean> takes(BooleanSupplier take, int times) {
        List<Boolean> results = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            results.add(take.getAsBoolean());
        }
        return results;
    }

    @Test
    public void pasterAndIntersAreRationedByTheDynamicInfo() throws Exception {
        DynamicMi dynamic = DynamicMi.getInstance();
        assertFalse(dynamic.takePasterDynamic());
        assertFalse(dynamic.takeIntersDynamic());

        MggControl.getInstance().parseAdControl(new JSONObject("{\"dynamicInfo\": {"
                + "\"nativePasterSwitch\": true, \"nativePasterStartNumber\": 1, \"nativePasterIntervalTime\": 30,"
                + " \"nativePasterMostNumber\": 2, \"nativePasterIntervalNumber\": 1,"
                + " \"nativeIntersSwitch\": true, \"nativeIntersStartNumber\": 1, \"nativeIntersIntervalTime\": 30,"
                + " \"nativeIntersMaxNumber\": 2, \"nativeIntersIntervalNumber\": 1}}"));

        assertFalse(dynamic.takePasterDynamic());
        dynamic.dynamic_show_count = 1;
        // A last show 29 seconds back must still be refused; setting the time to 0 below puts it
        // far enough back for the sequence to go on.
        dynamic.dynamic_lastShow_time = System.currentTimeMillis() - 29000;
        assertFalse(dynamic.takePasterDynamic());
        dynamic.dynamic_lastShow_time = 0;
        assertEquals("[false, true]", takes(dynamic::takePasterDynamic, 2).toString());
        dynamic.dynamic_nativePaster_switch = false;
        assertFalse(dynamic.takePasterDynamic());
        dynamic.dynamic_nativePaster_switch = true;
        // With the switch back on, the test expects one more grant and then only refusals, two
        // grants in all, the 2 set as nativePasterMostNumber.
        assertEquals("[false, true, false, false]", takes(dynamic::takePasterDynamic, 4).toString());

        assertFalse(dynamic.takeIntersDynamic());
        dynamic.dynamic_inters_show = 1;
        dynamic.dynamic_inters_lastTime = System.currentTimeMillis() - 29000;
        assertFalse(dynamic.takeIntersDynamic());
        dynamic.dynamic_inters_lastTime = 0;
        // Interstitials alternate refusal and grant until the second grant, the 2 set as
        // nativeIntersMaxNumber, and are refused after that.
        assertEquals("[false, true, false, true, false, false]", takes(dynamic::takeIntersDynamic, 6).toString());
    }
}
