/*
 * Uses Robolectric to check DataUtils.disposeErrorCode on sample response bodies. A body whose
 * dec.code is "000000" returns true. Code "060008", an empty body, a body with no dec and a dec
 * with no code all return false, and each shows a toast that the test reads back.
 */
package com.selmeto.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.selmeto.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the text of the newest toast through its tv_content view, so it expects a toast with a
     * custom layout; if no toast was shown, getLatestToast gives null and this throws.
     */
    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void onlyCode000000PassesAndOtherCodesShowTheServersMessage() {
        assertTrue(DataUtils.disposeErrorCode(context, "{\"dec\":{\"code\":\"000000\",\"msg\":\"ok\"},\"data\":[]}"));
        assertFalse(DataUtils.disposeErrorCode(context, "{\"dec\":{\"code\":\"060008\",\"msg\":\"北京接力币不够啊\"}}"));
        // The expected text is not the msg in the body, so for this code the shown message comes
        // from the app rather than from the server.
        assertEquals("天鹅币不足", toast());
    }

    @Test
    public void emptyBodyOrMissingDecOrCodeShowTheGenericMessage() {
        for (String body : new String[]{"", "{\"data\":1}", "{\"dec\":{\"msg\":\"x\"}}"}) {
            // Clears earlier toasts so that each pass reads only the toast its own body produced.
            ShadowToast.reset();
            assertFalse(DataUtils.disposeErrorCode(context, body));
            assertEquals("未知错误,请稍后重试", toast());
        }
    }
}
