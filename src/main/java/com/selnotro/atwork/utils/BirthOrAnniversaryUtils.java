/*
 * Decides whether the logged-in user should see a birthday or work-anniversary greeting, and shows
 * it as a non-cancelable card dialog plus one or two draggable overlay icons that open the
 * matching greeting web page. checkCimcShowDialog enters through isShowFloatView, which reads the
 * cached birthday and join date or fetches them in getCardDada, turns each date into a pop
 * criterion, folds both into a card type, and then checkPopPermissionAndCreateCardFloatWin shows
 * the dialog and the overlays. Years stored in PersonalShareInfo limit each card to one showing
 * per year, and static flags shared with AtworkBaseActivity keep the dialog and the icons from
 * being visible together. When no card is due, a welfare popup is requested instead.
 */
package com.selnotro.atwork.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import com.velbevan.workplus.ui.component.dialogFragment.W6sCardDialogFragment;
import com.selnotro.atwork.R;
import com.selnotro.atwork.api.sdk.BaseNetWorkListener;
import com.selnotro.atwork.api.sdk.UrlConstantManager;
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON;
import com.selnotro.atwork.api.sdk.net.HttpResult;
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent;
import com.selnotro.atwork.api.sdk.util.NetGsonHelper;
import com.selnotro.atwork.api.sdk.welfare.responseJson.WelfarePopupResponse;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo;
import com.selnotro.atwork.infrastructure.utils.ArrayUtil;
import com.selnotro.atwork.infrastructure.utils.DensityUtil;
import com.selnotro.atwork.infrastructure.utils.FloatWindowPermissionUtil;
import com.selnotro.atwork.infrastructure.utils.Logger;
import com.selnotro.atwork.infrastructure.utils.RomUtil;
import com.selnotro.atwork.infrastructure.utils.StringUtils;
import com.selnotro.atwork.infrastructure.utils.TimeUtil;
import com.selnotro.atwork.modules.app.activity.WebViewActivity;
import com.selnotro.atwork.modules.app.model.WebViewControlAction;
import com.selnotro.atwork.modules.welfare.dialog.WelfareDialogFragment;
import com.selnotro.atwork.modules.welfare.service.WelfareService;
import com.selnotro.atwork.support.AtworkBaseActivity;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class BirthOrAnniversaryUtils {


    /**
     * Card types produced by judgeCardType; the field mCardType holds one of them and drives icon
     * choice, URL choice and which click year is recorded.
     */
    public static final int CARD_TYPE_NOTHING = 0;
    public static final int CARD_TYPE_ONLY_EMPLOYEE_ENTRY = 1;
    public static final int CARD_TYPE_ONLY_EMPLOYEE_BIRTHDAY = 2;
    public static final int CARD_TYPE_EMPLOYEE_ENTRY_AND_BIRTHDAY = 3;

    /**
     * Pop criteria returned by isShowBirthdayView and isShowJoinDateView. CARD_TYPE_NOTHING and
     * POP_CRITERIA_NOTHING are both 0, so the date checks return CARD_TYPE_NOTHING to mean "no
     * criterion".
     */
    public static final int POP_CRITERIA_NOTHING = 0;
    public static final int POP_CRITERIA_TODAY = 1;
    public static final int POP_CRITERIA_TOMORROW = 2;
    public static final int POP_CRITERIA_YESTERDAY = 3;

    /**
     * Window positions of the two icons, static so a position dragged to in one instance is reused
     * the next time showFloatView builds the icons. initFloatViewLocation resets them after a
     * fresh fetch.
     */
    public static int mScreenWidth;
    public static int mScreenHeight;
    public static int mSecondScreenHeight;
    public static int mSecondScreenWidth;
    /**
     * Set to false when a card or icon is clicked, which makes the next showFloatView skip the
     * icons; checkCimcShowDialog sets it back to true after each check.
     */
    private static boolean mShowFloatView = true;
    /**
     * For the combined card type, false while the anniversary card is still the one to show and
     * true once it has been handled, after which the birthday card, URL and year are used. Static,
     * so all instances share it.
     */
    private static boolean mIsShowEntryDialog = false;
    /**
     * Layout params reused by the first and second icon windows; setTouchEven mutates them in
     * place while dragging and passes them to updateViewLayout.
     */
    private LayoutParams mLayoutParams = new LayoutParams();
    private LayoutParams mSecondLayoutParams = new LayoutParams();
    public ImageView mImageView;
    public ImageView mSecondImageView;
    /**
     * Read by setTouchEven as a boolean, so setTouchEnable must run before the icons are built;
     * showFloatView does this.
     */
    private Boolean mIsTouchEnable;
    private WindowManager mWindowManager;
    public W6sCardDialogFragment mW6sCardDialogFragment;

    private String mName,mGender;
    private int mCardType;

    /**
     * When true, isShowFloatView always refetches the dates through getCardDada, whose success
     * handler sets it back to false.
     */
    public static Boolean isMainActivity = false;

    public static Boolean isProhibitFloatView = false;


    /**
     * Limits the overlay-permission settings screen to one request per instance, so a denied
     * permission is not asked for again on every check.
     */
    private boolean mHasRequestFloatWinPermission = false;

    public Activity mActivity;

    /**
     * Year string last read from or written to PersonalShareInfo for the card being handled;
     * isShowCardDialogFragment compares it with the current year.
     */
    private String mCardClickYear;

    private WelfareDialogFragment welfareDialogFragment;

    /**
     * Greeting page templates; {{username}} is replaced by withCardName, and isTestEnv picks the
     * test or release form of each pair.
     */
    public static final String BIRTHDAY_TODAY_OR_TOMORROW_TEST = "http://portal-test.example:8006/card-html/wesh_2023/html/birthday.html?username={{username}}";
    public static final String BIRTHDAY_YESTERDAY_TEST = "http://portal-test.example:8006/card-html/wesh_2023/html/birthbeforeday.html?username={{username}}";
    public static final String BIRTHDAY_TODAY_OR_TOMORROW_RELEASE = "http://portal.example:9012/card-html/wesh_2023/html/birthday.html?username={{username}}";
    public static final String BIRTHDAY_YESTERDAY_RELEASE = "http://portal.example:9012/card-html/wesh_2023/html/birthbeforeday.html?username={{username}}";

    public static final String BIRTHDAY_SPECIAL_TEST = "http://portal-test.example:8006/card-html/wesh_922/html/birthday.html?username={{username}}";
    public static final String BIRTHDAY_SPECIAL_RELEASE = "http://portal.example:9012/card-html/wesh_922/html/birthday.html?username={{username}}";
    /**
     * Raw birthday and join date as cached in PersonalShareInfo or returned by the server; the
     * literal string "null" is treated like a missing value.
     */
    private String mBirthday = null;

    private String mJoinDate = null;

    public static final String EMPLOYEE_ANNIVERSARY_TEST = "http://portal-test.example:8006/card-html/wesh_2022/html/anniversary.html?username={{username}}";
    public static final String EMPLOYEE_ANNIVERSARY_RELEASE = "http://portal.example:9012/card-html/wesh_2022/html/anniversary.html?username={{username}}";

    public static final String COMPANY_ANNIVERSARY_TEST = "http://portal-test.example:8006/card-html/wesh_922/html/anniversary.html?username={{username}}";
    public static final String COMPANY_ANNIVERSARY_RELEASE = "http://portal.example:9012/card-html/wesh_922/html/anniversary.html?username={{username}}";


    /**
     * Gates isCompanyAnniversary; while false, every URL getter falls back to the regular birthday
     * or employee anniversary pages.
     */
    private static boolean sNeedSpecial922;

    /**
     * Birthday criterion from the last date check; decides which birthday icon, dialog image, URL
     * and click-year slot are used, so it must be set before any of those are read.
     */
    private int mBirthdayPopCriteria;


    public static boolean isCompanyAnniversary() {
        if (!sNeedSpecial922) {
            return false;
        } else {
            // Calendar.MONTH is zero-based, so September is 8 and month + 1 == 9 together with day
            // 22 gives true only on 22 September.
            Calendar calendar = Calendar.getInstance();
            Integer year = calendar.get(Calendar.YEAR);
            Integer month = calendar.get(Calendar.MONTH);
            Integer date = calendar.get(Calendar.DAY_OF_MONTH);
            return ((month + 1) == 9 && date == 22);
        }
    }


    public void setActivity(final AtworkBaseActivity atworkBaseActivity) {
        mActivity = atworkBaseActivity;
    }


    /**
     * 展示dialog
     *
     * @param cardType
     */
    public void showCardDialogFragment(final int cardType, final Context context, final FragmentManager manager) {

        // Nothing is shown to a logged-out user, not even the welfare popup. A card type outside 1
        // to 3, or a card whose year is already recorded, falls through to the welfare popup
        // instead.
        if(!LoginUserInfo.getInstance().isLogin(context)) {
            return;
        }

        if (CARD_TYPE_ONLY_EMPLOYEE_ENTRY == cardType || CARD_TYPE_ONLY_EMPLOYEE_BIRTHDAY == cardType || CARD_TYPE_EMPLOYEE_ENTRY_AND_BIRTHDAY == cardType) {
            if (isShowCardDialogFragment(cardType, context)) {
                // The new dialog is also kept in mW6sCardDialogFragment so getCardDada and
                // stopDialog can dismiss it later.
                final W6sCardDialogFragment w6sCardDialogFragment = mW6sCardDialogFragment = new W6sCardDialogFragment();
                w6sCardDialogFragment.setCancelable(false);
                // Combined type: the anniversary image is shown first, and the birthday image once
                // mIsShowEntryDialog is true, for example on the recursive call from the delete
                // handler.
                if (CARD_TYPE_ONLY_EMPLOYEE_BIRTHDAY == cardType) {
                    refreshBirthdayDialogMainImage(w6sCardDialogFragment);
                } else if(CARD_TYPE_ONLY_EMPLOYEE_ENTRY == cardType){
                    w6sCardDialogFragment.setImageId(R.mipmap.dialog_anniversary);
                }else{
                    if(!mIsShowEntryDialog){
                        w6sCardDialogFragment.setImageId(R.mipmap.dialog_anniversary);
                    }else{
                        refreshBirthdayDialogMainImage(w6sCardDialogFragment);
                    }
                }

                    w6sCardDialogFragment.setImageClick(() -> {
                        // Clicking the card image suppresses the icons on the next check and opens
                        // the greeting page; an empty stored year is replaced by the current one
                        // before it is recorded.
                        mShowFloatView = false;
                        String mUrl = "";
                        if (StringUtils.isEmpty(mCardClickYear)) {
                            mCardClickYear = TimeUtil.getYear();
                        }

                        if (CARD_TYPE_ONLY_EMPLOYEE_BIRTHDAY == cardType) {
                            mUrl = getCardUrl(cardType, context);
                            setBirthdayCardClickYear(context, mCardClickYear);
                        } else if (CARD_TYPE_ONLY_EMPLOYEE_ENTRY == cardType) {
                            mUrl = getCardUrl(cardType, context);
                            PersonalShareInfo.getInstance().setJoinDateCardClickYear(context, mCardClickYear);
                        } else if (CARD_TYPE_EMPLOYEE_ENTRY_AND_BIRTHDAY == cardType) {
                            // Combined type: the first click opens the anniversary page, marks the
                            // anniversary card as handled and records the join-date year (index
                            // 2); a click on the birthday card records the birthday year (index
                            // 1). Either way the dialog is dismissed here because the page opens
                            // over it.
                            if(!mIsShowEntryDialog) {
                                mUrl = getCardUrl(cardType, context);
                                PersonalShareInfo.getInstance().setJoinDateCardClickYear(context, mCardClickYear);
                                mIsShowEntryDialog = true;
                                insertTheClickYear(context,2);
                                w6sCardDialogFragment.dismiss();
                            }else{
                                mUrl = getCardUrl(cardType, context);
                                setBirthdayCardClickYear(context, mCardClickYear);
                                insertTheClickYear(context,1);
                                w6sCardDialogFragment.dismiss();
                            }
                        }
                        final WebViewControlAction webViewControlAction = WebViewControlAction.newAction().setUrl(withCardName(mUrl)).setNeedShare(true);
                        // The dialog hid the icons when it was shown, so they are made visible
                        // again before the web page opens.
                        if (null != mImageView) {
                            mImageView.setVisibility(View.VISIBLE);
                        }

                        if (null != mSecondImageView) {
                            mSecondImageView.setVisibility(View.VISIBLE);
                        }
                        context.startActivity(WebViewActivity.getIntent(context, webViewControlAction));
                    })
                    .setImageDelClick(() -> {
                        // Closing the combined card's anniversary dialog records the join-date
                        // year and calls this method again, which now shows the birthday card
                        // unless its year is already recorded. Closing a single-type card records
                        // that card's year; the index 0 is ignored because insertTheClickYear
                        // switches on mCardType.
                        if (CARD_TYPE_EMPLOYEE_ENTRY_AND_BIRTHDAY == cardType) {
                            if(!mIsShowEntryDialog) {
                                mIsShowEntryDialog = true;
                                w6sCardDialogFragment.dismiss();
                                insertTheClickYear(context,2);
                                /**
                                 * 入职的，展示完毕，需要查看是否需要展示生日，
                                 * 展示生日后，则记录值
                                 */
                                showCardDialogFragment(cardType, context, manager);
                            }else{
                                w6sCardDialogFragment.dismiss();
                                insertTheClickYear(context,1);
                            }
                        }else{
                            insertTheClickYear(context,0);
                        }

                        // The shared dialog flag is cleared only when an icon exists, and the
                        // welfare popup is requested after every close.
                        if (null != mImageView) {
                            AtworkBaseActivity.isShowCardDialogFragment = false;
                            mImageView.setVisibility(View.VISIBLE);
                        }

                        if (null != mSecondImageView) {
                            AtworkBaseActivity.isShowCardDialogFragment = false;
                            mSecondImageView.setVisibility(View.VISIBLE);
                        }
                        showWelfareFragment(context,manager);
                    })
                    .show(manager, "ENVELOPE_DIALOG_FRAGMENT");

                // Set right after showing so that a later checkPopPermissionAndCreateCardFloatWin
                // in the same flow (for example from getCardDada) does not show a second dialog,
                // and so that initShow and initShowSecond create their icons hidden.
                AtworkBaseActivity.isShowCardDialogFragment = true;
                if (null != mImageView && View.VISIBLE == mImageView.getVisibility()) {
                    mImageView.setVisibility(View.GONE);
                }

                if (null != mSecondImageView && View.VISIBLE == mSecondImageView.getVisibility()) {
                    mSecondImageView.setVisibility(View.GONE);
                }
            }else{
                showWelfareFragment(context,manager);
            }
        }else{
            showWelfareFragment(context,manager);
        }
    }

    /**
     * Birthday click years are kept in two separate slots, one for the YESTERDAY criterion and one
     * for TODAY or TOMORROW, so the slot used depends on mBirthdayPopCriteria at call time.
     */
    private void setBirthdayCardClickYear(Context context, String mCardClickYear) {
        if(isBirthdayPopCriteriaYesterday()){
            PersonalShareInfo.getInstance().setBirthdayCardClickYearCriteriaYesterday(context, mCardClickYear);
        }else{
            PersonalShareInfo.getInstance().setBirthdayCardClickYearCriteriaTodayOrTomorrow(context, mCardClickYear);
        }
    }

    private String getBirthdayCardClickYear(Context context){
        String year = null;
        if(isBirthdayPopCriteriaYesterday()){
            year = PersonalShareInfo.getInstance().getBirthdayCardClickYearCriteriaYesterday(context);
        }else{
            year = PersonalShareInfo.getInstance().getBirthdayCardClickYearCriteriaTodayOrTomorrow(context);
        }
        return year;
    }

    /**
     * 证明是否需要显示生日，入职周年的弹框
     *
     * @param cardType
     * @param context
     * @return
     */
    private Boolean isShowCardDialogFragment(final int cardType, Context context) {

        // Returns true when the stored click year for this card is empty or differs from
        // TimeUtil.getYear(), so each card shows once per year. For example, a stored year equal
        // to the current one returns false, and the caller then requests the welfare popup.
        final String year = TimeUtil.getYear();

        if (CARD_TYPE_ONLY_EMPLOYEE_BIRTHDAY == cardType) {
            mCardClickYear = getBirthdayCardClickYear(context);
        } else if (CARD_TYPE_ONLY_EMPLOYEE_ENTRY == cardType) {
            mCardClickYear = PersonalShareInfo.getInstance().getJoinDateCardClickYear(context);
        } else if (CARD_TYPE_EMPLOYEE_ENTRY_AND_BIRTHDAY == cardType) {

            // Combined type: if the anniversary year is already recorded for this year, the
            // anniversary card is skipped by flipping mIsShowEntryDialog, and the birthday year is
            // checked instead.
            if(!mIsShowEntryDialog) {
                mCardClickYear = PersonalShareInfo.getInstance().getJoinDateCardClickYear(context);
                if (!StringUtils.isEmpty(mCardClickYear) && mCardClickYear.equals(year)) {
                    //入职周年已经弹过了，则显示生日弹窗
                    mIsShowEntryDialog = true;
                    mCardClickYear = getBirthdayCardClickYear(context);
                }
            }else{
                mCardClickYear = getBirthdayCardClickYear(context);
            }
        }

        if (!StringUtils.isEmpty(mCardClickYear) && mCardClickYear.equals(year)) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Writes the current year into the slot for mCardType, the field and not any argument, only
     * when the stored value is empty or different. The index matters only for the combined type: 2
     * records the join-date year and any other value records the birthday year.
     */
    private void insertTheClickYear(Context context, int index) {

        final String year = TimeUtil.getYear();
        switch (mCardType){
            case CARD_TYPE_ONLY_EMPLOYEE_BIRTHDAY:
                mCardClickYear = getBirthdayCardClickYear(context);
                if (StringUtils.isEmpty(mCardClickYear) || !mCardClickYear.equals(year)) {
                    setBirthdayCardClickYear(context, year);
                }
                break;
            case CARD_TYPE_ONLY_EMPLOYEE_ENTRY:
                mCardClickYear = PersonalShareInfo.getInstance().getJoinDateCardClickYear(context);
                if (StringUtils.isEmpty(mCardClickYear) || !mCardClickYear.equals(year)) {
                    PersonalShareInfo.getInstance().setJoinDateCardClickYear(context, year);
                }
                break;

            case CARD_TYPE_EMPLOYEE_ENTRY_AND_BIRTHDAY:
                if(2 == index){
                    mCardClickYear = PersonalShareInfo.getInstance().getJoinDateCardClickYear(context);
                    if (StringUtils.isEmpty(mCardClickYear) || !mCardClickYear.equals(year)) {
                        PersonalShareInfo.getInstance().setJoinDateCardClickYear(context, year);
                    }
                }else {
                    mCardClickYear = getBirthdayCardClickYear(context);
                    if (StringUtils.isEmpty(mCardClickYear) || !mCardClickYear.equals(year)) {
                        setBirthdayCardClickYear(context, year);
                    }
                }break;
                case CARD_TYPE_NOTHING:
                //没有动作，不保存
                break;
        }

    }

    /**
     * 初始化 浮窗
     *
     * @param layoutParams
     */
    public void initShow(LayoutParams layoutParams, Context context) {

        // Builds the first icon and adds it as its own window; mWindowManager is kept so the drag
        // listener and stopDialog can update and remove it. For the combined type this icon is the
        // birthday one and the second icon is the anniversary one.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        mImageView = new AppCompatImageView(context);

        if (CARD_TYPE_ONLY_EMPLOYEE_BIRTHDAY == mCardType) {

            refreshBirthdayIcon();
        } else if (CARD_TYPE_ONLY_EMPLOYEE_ENTRY == mCardType) {
            mImageView.setImageResource(R.mipmap.icon_float_view_join);
        } else if (CARD_TYPE_EMPLOYEE_ENTRY_AND_BIRTHDAY == mCardType) {
            refreshBirthdayIcon();
        }

        // Index 1 makes dragging this icon update mScreenWidth and mScreenHeight.
        setTouchEven(context,layoutParams, mImageView,1);

        // Clicking hides the icon, records the birthday year (index 1) for the combined type or
        // the single type's own year, and opens the page; for the combined type the birthday URL
        // is used directly rather than getCardUrl, which depends on mIsShowEntryDialog.
        mImageView.setOnClickListener(view -> {
            mImageView.setVisibility(View.GONE);
            insertTheClickYear(context,1);
            String url = "";
            if (CARD_TYPE_EMPLOYEE_ENTRY_AND_BIRTHDAY == mCardType) {
                url = getBirthdayUrl(context);
            } else {
                url = getCardUrl(mCardType, context);
            }

            mShowFloatView = false;
            final WebViewControlAction webViewControlAction = WebViewControlAction.newAction().setUrl(withCardName(url)).setNeedShare(true);
            context.startActivity(WebViewActivity.getIntent(context, webViewControlAction));
        });

        // While the card dialog is up the icon is added hidden; the dialog's close or click
        // handlers make it visible again.
        if (AtworkBaseActivity.isShowCardDialogFragment) {
            mImageView.setVisibility(View.GONE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
        }

        mWindowManager.addView(mImageView, layoutParams);
    }

    private void refreshBirthdayIcon() {
        // The criterion picks one of two icon drawables; YESTERDAY gets its own image, TODAY and
        // TOMORROW share one.
        if(isBirthdayPopCriteriaYesterday()) {
            mImageView.setImageResource(R.mipmap.icon_float_view_birthday_yesterday);
        } else {
            mImageView.setImageResource(R.mipmap.icon_float_view_birthday_toady_or_tomorrow);
        }
    }

    private void refreshBirthdayDialogMainImage(W6sCardDialogFragment w6sCardDialogFragment) {
        if(isBirthdayPopCriteriaYesterday()) {
            w6sCardDialogFragment.setImageId(R.mipmap.dialog_birthday_yesterday);
        } else {
            w6sCardDialogFragment.setImageId(R.mipmap.dialog_birthday_today_or_tomorrow);
        }
    }

    public void initShowSecond(LayoutParams layoutParams, Context context) {
        // Builds the anniversary icon shown only for the combined card type. The drag listener
        // writes into mSecondLayoutParams, which is the object showFloatView passes in as
        // layoutParams, so both refer to the same window params.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mSecondImageView = new AppCompatImageView(context);
        mSecondImageView.setImageResource(R.mipmap.icon_float_view_join);
        setTouchEven(context, mSecondLayoutParams, mSecondImageView,2);
        mSecondImageView.setOnClickListener(view -> {
            mSecondImageView.setVisibility(View.GONE);
            // Index 2 records the join-date year. For any card type other than combined the URL
            // stays empty.
            insertTheClickYear(context,2);
            String mUrl = "";
            if (CARD_TYPE_EMPLOYEE_ENTRY_AND_BIRTHDAY == mCardType) {
                mUrl = getAnniversaryUrl(context);
            } else {
                mUrl = "";
            }
            mShowFloatView = false;
            final WebViewControlAction webViewControlAction = WebViewControlAction.newAction().setUrl(withCardName(mUrl)).setNeedShare(true);
            context.startActivity(WebViewActivity.getIntent(context, webViewControlAction));
        });

        if (AtworkBaseActivity.isShowCardDialogFragment) {
            mSecondImageView.setVisibility(View.GONE);
        } else {
            mSecondImageView.setVisibility(View.VISIBLE);
        }
        mWindowManager.addView(mSecondImageView, layoutParams);
    }


    /**
     * 判定是否有权限创建浮窗，对于没有权限的创建，需要申请
     * @param context
     */
    public void checkPopPermissionAndCreateCardFloatWin(Context context, FragmentManager manager) {
        // On Meizu or when the Xiaomi check applies, only the icons are shown, and only if the
        // overlay operation is already allowed; this branch neither requests permission nor shows
        // the card dialog.
        if(RomUtil.isMeizu() || FloatWinHelper.isXiaomiNeedFloatPermissionCheck()) {
            if(FloatWindowPermissionUtil.isFloatWindowOpAllowed(context)) {
                showFloatView(context);
            }


        } else {
            // From Android 6.0 on, drawing overlays needs the user to grant it in settings.
            // Without it, the settings screen for this package is opened once via mActivity with
            // request code 7757, so setActivity must have been called first; neither dialog nor
            // icons are shown in that case.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
                if (!Settings.canDrawOverlays(context)) {
                    if (!mHasRequestFloatWinPermission) {
                        //没有悬浮窗权限
                        mHasRequestFloatWinPermission = true;
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                        mActivity.startActivityForResult(intent, 7757);
                    }
                } else {
                    // The dialog is skipped if one is already on screen, but the icons are still
                    // created; they start hidden while the dialog flag is set.
                    if(!AtworkBaseActivity.isShowCardDialogFragment) {
                        showCardDialogFragment(mCardType, context, manager);
                    }
                    showFloatView(context);
                }

            } else {
                if(!AtworkBaseActivity.isShowCardDialogFragment) {
                    showCardDialogFragment(mCardType, context, manager);
                }
                showFloatView(context);
            }
        }
    }


    /**
     * 设置悬浮球是否可以拖动
     * @param isEnable
     */
    public void setTouchEnable(boolean isEnable) {
        mIsTouchEnable = isEnable;
    }

    private void setTouchEven(Context context,LayoutParams layoutParams, ImageView imageView, int index) {
        // No listener is attached unless touch was enabled, leaving the icon fixed but still
        // clickable.
        if (mIsTouchEnable){
            imageView.setOnTouchListener(new View.OnTouchListener() {
                // Initial grab offset is half the window size until the first ACTION_DOWN replaces
                // it with the real touch point inside the view.
                float injectedX = layoutParams.width >> 1;
                float injectedY = layoutParams.height >> 1;
                int mStatusHeight = getStatusBarHeight(context);

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            injectedX = motionEvent.getX();
                            injectedY = motionEvent.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float rawX = motionEvent.getRawX();
                            float rawY = motionEvent.getRawY();

                            // New window position is the finger's screen position minus the grab
                            // offset, with y also reduced by the status bar height. For example
                            // raw (300, 800), offset (20, 20) and a 60 px status bar give x 280
                            // and y 720.
                            int newX = (int) (rawX - injectedX);
                            int newY = (int) (rawY - mStatusHeight - injectedY);

                            layoutParams.x = newX;
                            layoutParams.y = newY;

                            // The position is stored in the statics for this icon so the next
                            // showFloatView places it where it was left.
                            if(index==1) {
                                mScreenWidth = newX;
                                mScreenHeight = newY;
                            }else{
                                mSecondScreenWidth = newX;
                                mSecondScreenHeight = newY;
                            }

                            mWindowManager.updateViewLayout(imageView, layoutParams);
                            break;
                    }

                    // Returning false leaves the event to the view's own handling, so the click
                    // listener still fires on a tap.
                    return false;
                }
            });
        }
    }

    public void setLayoutParams(long width, long height, int x, int y, LayoutParams layoutParams, Context context) {

        // API 26 and above only allow TYPE_APPLICATION_OVERLAY for app overlays; older versions
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.TRANSPARENT;

        // Width and height are given in dp and converted to pixels; x and y are used as pixels,
        // measured from the top-left corner because of the gravity set below.
        layoutParams.width = DensityUtil.dip2px(context, width);
        layoutParams.height = DensityUtil.dip2px(context, height);
        layoutParams.x = x;
        layoutParams.y = y;

        // Not focusable and not touch-modal, so key input stays with the app and touches outside
        // the icon reach the windows beneath it.
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    private int getStatusBarHeight(Context context) {
        // Returns 0 when the system dimension cannot be found, in which case drag positions are
        // not corrected for the status bar.
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }


    /**
     * 检查是否显示生日悬浮球
     *
     * @param activity
     * @return  始终返回 0
     */
    public int isShowFloatView(Context activity, FragmentManager manager) {
        // Uses the cached dates when both are present; otherwise, or when isMainActivity asks for
        // a refresh, the work continues asynchronously in getCardDada and this method returns at
        // once.
        mBirthday = PersonalShareInfo.getInstance().getBirthdayTime(activity);
        mJoinDate = PersonalShareInfo.getInstance().getJoinDateyTime(activity);
        int type = 0;
        if (StringUtils.isEmpty(mBirthday) || //当本地没有日期时
                StringUtils.isEmpty(mJoinDate) ||
                mBirthday.equals("null") ||
                mJoinDate.equals("null") || isMainActivity) {
            getCardDada(activity,manager);
            return type;
        }

        mName = PersonalShareInfo.getInstance().getCardName(activity);
        mGender = PersonalShareInfo.getInstance().getGender(activity);

        // The birthday result is kept as mBirthdayPopCriteria after the card type is derived, so
        // later icon, image, URL and year-slot choices use the same criterion.
        int birthdayResult = isShowBirthdayView(mBirthday);

        int joinDateResult = isShowJoinDateView(mJoinDate);

        mCardType = judgeCardType(birthdayResult, joinDateResult);
        mBirthdayPopCriteria = birthdayResult;
        if(CARD_TYPE_NOTHING != mCardType) {
            checkPopPermissionAndCreateCardFloatWin(activity, manager);
        }else{
            // When no card is due, a logged-in user gets the welfare popup check instead.
            if(LoginUserInfo.getInstance().isLogin(activity)) {
                showWelfareFragment(activity, manager);
            }
        }
        return type;
    }

    private String getName(Context context) {
        return LoginUserInfo.getInstance().getLoginUserUserName(context);
    }

    /** The greeting page's address with the card's name in place of its {{username}}. */
    private String withCardName(String url) {
        // A null name becomes an empty string, so the placeholder is always removed; the name is
        // URI-encoded before insertion.
        return url.replace("{{username}}", Uri.encode(null == mName ? "" : mName));
    }

    private void showWelfareFragment(Context context, FragmentManager fragmentManager) {
        // A previous welfare dialog that is still showing is dismissed before the new one is
        // shown; network failures are ignored and nothing is shown.
        WelfareService.welfarePopupService(context, new BaseNetWorkListener<WelfarePopupResponse.WelfareResult>() {
            @Override
            public void onSuccess(WelfarePopupResponse.WelfareResult welfareResult) {
                if (welfareResult.isPopup) {
                    if (welfareDialogFragment != null && welfareDialogFragment.getShowsDialog()) {
                        welfareDialogFragment.dismiss();
                    }
                    welfareDialogFragment = new WelfareDialogFragment(welfareResult.image, welfareResult.pushId, welfareResult.skipUrl);
                    welfareDialogFragment.show(fragmentManager, "WelfareDialogFragment");
                }
            }
            @Override
            public void networkFail(int errorCode, String errorMsg) {
            }
        });
    }

    private void getCardDada(Context context, FragmentManager manager) {
        new AsyncTask<String, Double, HttpResult>() {
            @Override
            protected HttpResult doInBackground(String... params) {
                // The request runs on the thread pool with the login user name; the JSON is parsed
                // into CimcCardCheckInfo only when the network call succeeded, and the parsed
                // object is attached to the same HttpResult for onPostExecute.
                String authStrUrl = UrlConstantManager.getInstance().getBirthdayAndJoinDate(getName(context));
                HttpResult httpResult = HttpURLConnectionComponent.getInstance().getHttp(authStrUrl);
                if (httpResult.isNetSuccess()) {
                    CimcCardCheckInfo checkInfo = NetGsonHelper.fromNetJson(httpResult.result, CimcCardCheckInfo.class);
                    httpResult.result(checkInfo);
                }
                return httpResult;
            }

            @Override
            protected void onPostExecute(HttpResult httpResult) {
                // Runs on the main thread. A successful response is cached in PersonalShareInfo so
                // later checks skip the network, and both icon positions are reset to their
                // defaults before the card type is worked out again.
                if (httpResult.isRequestSuccess()) {
                    CimcCardCheckInfo cimcCardCheckInfo = (CimcCardCheckInfo) httpResult.resultResponse;
                    if (cimcCardCheckInfo != null) {
                        mBirthday = cimcCardCheckInfo.result.birthday;
                        mJoinDate = cimcCardCheckInfo.result.joinDate;
                        mName = cimcCardCheckInfo.result.name;
                        mGender = cimcCardCheckInfo.result.gender;
                        PersonalShareInfo.getInstance().setBirthdayTime(context, mBirthday);
                        PersonalShareInfo.getInstance().setJoinDateTime(context, mJoinDate);
                        PersonalShareInfo.getInstance().setGender(context, mGender);
                        PersonalShareInfo.getInstance().setCardName(context, mName);
                        initFloatViewLocation(context);
                        int birthdayResult = isShowBirthdayView(mBirthday);

                        int joinDateResult = isShowJoinDateView(mJoinDate);

                        mCardType = judgeCardType(birthdayResult, joinDateResult);
                        mBirthdayPopCriteria = birthdayResult;
                        Logger.e("card  eeeee", "getCardDada");
                        // A dialog still showing from an earlier pass is dismissed without state
                        // checks before the new decision; showCardDialogFragment then either shows
                        // a card or, for CARD_TYPE_NOTHING, requests the welfare popup.
                        if (null != mW6sCardDialogFragment && AtworkBaseActivity.isShowCardDialogFragment) {
                            mW6sCardDialogFragment.dismissAllowingStateLoss();
                        }
                        showCardDialogFragment(mCardType, context, manager);

                        // Because showCardDialogFragment sets the shared dialog flag when it shows
                        // a card, this call usually only adds the icons.
                        if (CARD_TYPE_NOTHING != mCardType) {
                            checkPopPermissionAndCreateCardFloatWin(context, manager);
                        }

                        /**
                         * 主页面已经判断完毕
                         */
                        isMainActivity = false;

                    }
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showFloatView(Context context) {
        //能够展示显示浮窗，则悬浮球应该一直能够随意滑动
        if (mShowFloatView) {
            setTouchEnable(true);
            //先设置第一个悬浮球的位置
            setLayoutParams(40, 40, mScreenWidth, mScreenHeight, mLayoutParams, context);
            //初始化第一个悬浮球
            initShow(mLayoutParams, context);

            if(mCardType == CARD_TYPE_EMPLOYEE_ENTRY_AND_BIRTHDAY)
            {
                setLayoutParams(40, 40, mSecondScreenWidth, mSecondScreenHeight, mSecondLayoutParams, context);
                initShowSecond(mSecondLayoutParams, context);
            }

        }
    }


    /**
     * Any of the three criteria counts as due. For example birthday TOMORROW (2) with join date
     * NOTHING (0) gives CARD_TYPE_ONLY_EMPLOYEE_BIRTHDAY, and both due gives the combined type.
     */
    private int judgeCardType(int birthdayResult, int joinDateResult) {

        //入职周年和生日都满足弹出条件
        if (anyCriteriaMatch(joinDateResult) && anyCriteriaMatch(birthdayResult)) {
            return CARD_TYPE_EMPLOYEE_ENTRY_AND_BIRTHDAY;
        }

        if (anyCriteriaMatch(joinDateResult)) {
            return CARD_TYPE_ONLY_EMPLOYEE_ENTRY;
        }

        if (anyCriteriaMatch(birthdayResult)) {
            return CARD_TYPE_ONLY_EMPLOYEE_BIRTHDAY;
        }

        return CARD_TYPE_NOTHING;
    }


    /**
     * 验证生日是否在指定的时间
     * @return
     */
    private int isShowBirthdayView(String mBirthday) {

        // Compares elements 1 and 2 of TimeUtil.timestamp's result with the current month and day;
        // an exact string match gives TODAY. Parse errors are printed and treated as no criterion.
        try {
            String[] birthday = TimeUtil.timestamp(mBirthday);

            Calendar calendar = Calendar.getInstance();
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH) + 1;
            int d = calendar.get(Calendar.DAY_OF_MONTH);

            String[] currentDay = {y + "", m + "", d + ""};

            if(ArrayUtil.isEmpty(birthday) ||ArrayUtil.isEmpty(currentDay)){
                return CARD_TYPE_NOTHING;
            }

            String birthdayM = birthday[1];
            String birthdayD = birthday[2];
            String cM = currentDay[1];
            String cD = currentDay[2];
            if (birthdayM.equalsIgnoreCase(cM) && birthdayD.equalsIgnoreCase(cD)) {
                return POP_CRITERIA_TODAY;
            }


            // This year's birthday at midnight is subtracted from now. Taking dataOne's result as
            // that midnight in milliseconds: a birthday on 5 March checked on 4 March at 20:00
            // gives minus 4 hours, so YESTERDAY is returned when the birthday is less than one day
            // ahead.
            long birthdayTime = TimeUtil.dataOne(currentDay[0] + "-" + birthdayM + "-" + birthdayD+"-00-00-00");

            long timeDifference = calendar.getTimeInMillis() - birthdayTime;

            //当前时间与今年生日零点的差值
            if (timeDifference < 0 && Math.abs(timeDifference) < 86400000){
                return POP_CRITERIA_YESTERDAY;
            }

            // A difference from 0 up to 48 hours means the birthday began within the last two
            // days, for example 34 hours when checked on 6 March at 10:00 for a 5 March birthday,
            // and gives TOMORROW.
            if(timeDifference >= 0  && timeDifference < 172800000){
                return POP_CRITERIA_TOMORROW;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return CARD_TYPE_NOTHING;
    }

    private int isShowJoinDateView(String mJoinDate) {
        try {
            // Element 0 of the parsed join date is the year; unlike the birthday check there is no
            // YESTERDAY outcome here.
            String[] joinDateSuper = TimeUtil.timestamp(mJoinDate);
            if (joinDateSuper == null) {
                return CARD_TYPE_NOTHING;
            }

            Calendar calendar = Calendar.getInstance();
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH) + 1;
            int d = calendar.get(Calendar.DAY_OF_MONTH);

            String[] currentDay = {y + "", m + "", d + ""};
            String currentY = currentDay[0];
            String currentM = currentDay[1];
            String currentD = currentDay[2];

            String joinDateY = joinDateSuper[0];
            String joinDateM = joinDateSuper[1];
            String joinDateD = joinDateSuper[2];

            int integerC = Integer.parseInt(currentY);
            int integerJ = Integer.parseInt(joinDateY);


            // Only a join year before the current one counts, so nothing is due in the joining
            // year itself.
            if (integerC - integerJ > 0) {

                if (joinDateM.equalsIgnoreCase(currentM) && joinDateD.equalsIgnoreCase(currentD)) {
                    return POP_CRITERIA_TODAY;
                }


                long joinTime = TimeUtil.dataOne(currentY + "-" + joinDateM + "-" + joinDateD + "-00-00-00");

                long timeDifference = calendar.getTimeInMillis() - joinTime;

                // As with the birthday, an anniversary that started within the last 48 hours gives
                // TOMORROW; a difference of 72 hours or any negative value gives nothing.
                if(timeDifference >= 0  && timeDifference < 172800000){
                    return POP_CRITERIA_TOMORROW;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CARD_TYPE_NOTHING;

    }

    /**
     * 根据获得屏幕,初始化悬浮球位置
     *
     * @param context
     */
    public static void initFloatViewLocation(Context context) {

        // Both icons start at x equal to the display width; the first at half the display height
        // and the second 60 dp lower so they do not overlap.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = windowManager.getDefaultDisplay().getWidth();
        mScreenHeight = windowManager.getDefaultDisplay().getHeight() / 2;

        mSecondScreenWidth = windowManager.getDefaultDisplay().getWidth();
        mSecondScreenHeight = windowManager.getDefaultDisplay().getHeight() / 2 + DensityUtil.dip2px(context,60);

    }




    /**生日或者入职周年弹框请求
     * @param context
     */
    public void checkCimcShowDialog(Context context, FragmentManager manager) {

        // mShowFloatView is reset only after the check, so a click that cleared it suppresses the
        // icons for this one check when the cached dates are used.
        isShowFloatView(context, manager);
        if (!mShowFloatView) {
            mShowFloatView = true;
        }
    }

    /**
     * 移除悬浮球并关闭弹框
     */
    public void stopDialog() {


        // Both balls, visible or hidden, are removed and released here.
        if (null != mImageView) {
            mImageView.setVisibility(View.GONE);
            mWindowManager.removeView(mImageView);
            mImageView = null;
        }

        if (null != mSecondImageView) {
            mSecondImageView.setVisibility(View.GONE);
            mWindowManager.removeView(mSecondImageView);
            mSecondImageView = null;
        }

        // Clearing the shared dialog flag lets the next check show a card dialog again.
        if(mW6sCardDialogFragment != null) {
            AtworkBaseActivity.isShowCardDialogFragment = false;
            mW6sCardDialogFragment.dismissAllowingStateLoss();
            mW6sCardDialogFragment = null;
        }
    }

    private boolean isBirthdayPopCriteriaYesterday(){
        // True only when the last birthday check returned POP_CRITERIA_YESTERDAY.
        return POP_CRITERIA_YESTERDAY == mBirthdayPopCriteria;
    }

    public boolean isTestEnv(final Context context) {
        // Compares the package name with a fixed value; every URL getter uses the result to choose
        // the test or release template.
        return context.getPackageName().equals("com.selnotro.eim.android.test");
    }


    public String getCardUrl(final int mCardType , final  Context context){

        // Uses its own parameter, not the field with the same name. Types other than 1 and 2
        // follow mIsShowEntryDialog: anniversary page while false, birthday page once true.
        String mUrl = "";
        if(CARD_TYPE_ONLY_EMPLOYEE_ENTRY == mCardType){
            mUrl = getAnniversaryUrl(context);
        }else if(CARD_TYPE_ONLY_EMPLOYEE_BIRTHDAY  == mCardType){
            mUrl = getBirthdayUrl(context);
        }else{
            if(!mIsShowEntryDialog){
                mUrl = getAnniversaryUrl(context);
            }else{
                mUrl = getBirthdayUrl(context);
            }

        }

        return mUrl;
    }


    private String getBirthdayUrl(final Context context) {
        // On the company anniversary day the special birthday page wins over both criterion-based
        // pages.
        if (isCompanyAnniversary()){
            return getBirthdaySpecialUrl(context);
        }
        if(isBirthdayPopCriteriaYesterday()) {
            return getBirthdayYesterdayUrl(context);
        } else {
            return getBirthdayTodayOrTomorrowUrl(context);
        }

    }

    private String getBirthdayYesterdayUrl(final Context context) {
        String mUrl = "";
        if (isTestEnv(context)) {
            mUrl = BIRTHDAY_YESTERDAY_TEST;
        } else {
            mUrl = BIRTHDAY_YESTERDAY_RELEASE;
        }
        return mUrl;
    }

    private String getBirthdayTodayOrTomorrowUrl(final Context context) {
        String mUrl = "";
        if (isTestEnv(context)) {
            mUrl = BIRTHDAY_TODAY_OR_TOMORROW_TEST;
        } else {
            mUrl = BIRTHDAY_TODAY_OR_TOMORROW_RELEASE;
        }
        return mUrl;
    }

    private String getBirthdaySpecialUrl(final Context context){
        String mUrl = "";
        if (isTestEnv(context)) {
            mUrl = BIRTHDAY_SPECIAL_TEST;
        } else {
            mUrl = BIRTHDAY_SPECIAL_RELEASE;
        }
        return mUrl;
    }


    private String getAnniversaryUrl(final Context context) {
        // The company anniversary page replaces the employee anniversary page when
        // isCompanyAnniversary is true.
        if (isCompanyAnniversary()){
            return getCompanyAnniversaryUrl(context);
        }
        return getEmployeeAnniversaryUrl(context);
    }

    private String getEmployeeAnniversaryUrl(Context context) {
        String mUrl = "";
        if (isTestEnv(context)) {
            mUrl = EMPLOYEE_ANNIVERSARY_TEST;
        } else {
            mUrl = EMPLOYEE_ANNIVERSARY_RELEASE;
        }
        return mUrl;
    }

    private String getCompanyAnniversaryUrl(Context context) {
        String mUrl = "";
        if (isTestEnv(context)) {
            mUrl = COMPANY_ANNIVERSARY_TEST;
        } else {
            mUrl = COMPANY_ANNIVERSARY_RELEASE;
        }
        return mUrl;
    }


    /**
     * 根据POP_CRITERIA_YESTERDAY,POP_CRITERIA_TODAY,POP_CRITERIA_TOMORROW返回true
     * @param criteria
     * @return
     */
    private boolean anyCriteriaMatch(int criteria) {
        return POP_CRITERIA_YESTERDAY == criteria || POP_CRITERIA_TODAY == criteria || POP_CRITERIA_TOMORROW == criteria;
    }




    /**
     * Gson target for the birthday and join date response; getCardDada reads the four result
     * fields and caches them in PersonalShareInfo.
     */
    public class CimcCardCheckInfo extends BasicResponseJSON {

        @SerializedName("result")
        public Result result;


        public class Result {

            @SerializedName("name")
            String name;
            @SerializedName("gender")
            String gender;

            @SerializedName("birthday")
            String birthday;

            @SerializedName("joinDate")
            String joinDate;


        }

    }
}
