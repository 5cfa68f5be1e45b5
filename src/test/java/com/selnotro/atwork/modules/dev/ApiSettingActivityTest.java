/*
 * Checks that the developer API settings screen changes AtworkConfig's static server address. It
 * does this both by picking a stored test environment from the list and by typing an address and
 * pressing the button. Both paths store the URL with a trailing slash. The original URL and domain
 * are captured when the test instance is created and restored after the test, since the test
 * changes global static state.
 */
package com.selnotro.atwork.modules.dev;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.selnotro.atwork.infrastructure.shared.BeeWorksTestApiData;
import com.selnotro.atwork.infrastructure.support.AtworkConfig;
import com.selnotro.atwork.modules.dev.activity.ApiSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiSettingActivityTest {

    private final String mApiUrl = AtworkConfig.API_URL;
    private final String mDomainId = AtworkConfig.DOMAIN_ID;

    @After
    public void putTheServerBack() {
        AtworkConfig.API_URL = mApiUrl;
        AtworkConfig.DOMAIN_ID = mDomainId;
    }

    @Test
    public void choosingAnEnvironmentOrAHandSetAddressChangesTheServerTheAppUses() {
        Context context = RuntimeEnvironment.getApplication();
        // Stores a "staging" test environment whose config gives the API URL.
        BeeWorksTestApiData.getInstance().setBeeWorksTestApiData(context, "staging",
                "{\"config\":{\"apiUrl\":\"http://127.0.0.1:8123/api\"}}");
        ApiSettingActivity activity = Robolectric.buildActivity(ApiSettingActivity.class).setup().get();
        // The layout's root children are read by position: 0 is the address field, 1 its button, 2
        // the environment list.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ListView environments = (ListView) root.getChildAt(2);

        // The list position of "staging" is its index in the stored key list.
        int staging = BeeWorksTestApiData.getInstance().getTestApiKeyList(context).indexOf("staging");
        environments.performItemClick(environments, staging, staging);
        // Picking the environment sets the API URL with a slash appended: "/api" becomes "/api/".
        assertEquals("http://127.0.0.1:8123/api/", AtworkConfig.API_URL);

        ((EditText) root.getChildAt(0)).setText("http://127.0.0.1:9000");
        ((Button) root.getChildAt(1)).performClick();
        // A typed address gets the same trailing slash.
        assertEquals("http://127.0.0.1:9000/", AtworkConfig.API_URL);
    }
}
