/*
 * Answers the getCurrentOrgCode action by reading the current organization code from
 * PersonalShareInfo for the plugin's activity. The code goes back as mOrgCode in a
 * GetCurrentOrgCodeResponse through CordovaHelper.doSuccess. Other actions return false so Cordova
 * treats them as unhandled.
 */
package com.selnotro.atwork.cordova.plugin;

import com.selnotro.atwork.cordova.plugin.model.GetCurrentOrgCodeResponse;
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo;
import com.selnotro.atwork.utils.CordovaHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class OrgPlugin extends CordovaPlugin {


    private static final String GET_CURRENT_ORG_CODE = "getCurrentOrgCode";


    @Override
    public boolean execute(String name, String args, CallbackContext callbackContext) throws JSONException {
        if (GET_CURRENT_ORG_CODE.equals(name)) {
            GetCurrentOrgCodeResponse response = new GetCurrentOrgCodeResponse();
            response.mOrgCode = PersonalShareInfo.getInstance().getCurrentOrg(cordova.getActivity());

            CordovaHelper.doSuccess(response, callbackContext);

            return true;

        }


        return false;
    }
}
