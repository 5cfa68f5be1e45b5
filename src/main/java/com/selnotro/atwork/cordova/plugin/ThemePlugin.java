/*
 * Handles two theme actions from JavaScript. changeTheme parses a ChangeThemeRequestJson and
 * accepts it only when its org code is among the logged-in organizations. For such a code it saves
 * mThemeName as that org's theme setting, and reloads the skin when that org is the current one.
 * getTheme returns SkinManger's default theme. Other actions return false.
 */
package com.selnotro.atwork.cordova.plugin;

import com.selnotro.atwork.api.sdk.util.NetGsonHelper;
import com.selnotro.atwork.cordova.plugin.model.ChangeThemeRequestJson;
import com.selnotro.atwork.db.daoService.OrganizationDaoService;
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo;
import com.selnotro.atwork.infrastructure.utils.StringUtils;
import com.selnotro.atwork.manager.OrganizationSettingsHelper;
import com.selnotro.atwork.manager.SkinManger;
import com.selnotro.atwork.utils.CordovaHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class ThemePlugin extends CordovaPlugin {


    private static final String CHANGE_THEME = "changeTheme";

    private static final String GET_THEME = "getTheme";


    @Override
    public boolean execute(String name, String args, final CallbackContext callbackContext) throws JSONException {
        if (CHANGE_THEME.equals(name)) {
            ChangeThemeRequestJson changeThemeRequestJson = NetGsonHelper.fromCordovaJson(args, ChangeThemeRequestJson.class);
            if (null != changeThemeRequestJson && !StringUtils.isEmpty(changeThemeRequestJson.mOrgCode)) {


                // The reply is sent from the query's callback, which may come after execute has
                // already returned true. An org code missing from the logged-in list gets an error
                // and nothing is saved.
                OrganizationDaoService.getInstance().queryLoginOrgCodeList(cordova.getActivity(), orgCodeList -> {
                    if (orgCodeList.contains(changeThemeRequestJson.mOrgCode)) {
                        OrganizationSettingsHelper.getInstance().updateThemeSetting(cordova.getActivity(), changeThemeRequestJson.mOrgCode, changeThemeRequestJson.mThemeName);

                        // The match ignores case. A saved theme for an org that is not current is
                        // stored but does not reload the skin.
                        if (PersonalShareInfo.getInstance().getCurrentOrg(cordova.getActivity()).equalsIgnoreCase(changeThemeRequestJson.mOrgCode)) {
                            //换肤
                            SkinManger.getInstance().load(changeThemeRequestJson.mOrgCode, null);
                        }
                        callbackContext.success();
                    } else {
                        callbackContext.error();
                    }
                });


            } else {
                // Missing or unparseable args, or an empty mOrgCode, fail at once without querying
                // organizations.
                callbackContext.error();
            }


            return true;
        } else if (GET_THEME.equals(name)) {
            CordovaHelper.doSuccess(SkinManger.getInstance().getDefaultTheme(), callbackContext);

            return true;
        }

        return false;
    }


}
