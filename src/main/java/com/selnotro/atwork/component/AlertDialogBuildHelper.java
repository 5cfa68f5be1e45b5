/*
 * Static factory for simple message dialogs. It sets the message, adds up to three buttons (each
 * only when its label is non-empty), and returns the builder for the caller to create and show.
 */
package com.selnotro.atwork.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selnotro.atwork.infrastructure.utils.StringUtils;

/**
 * 创建简单alert dialog.builder的辅助类
 * */
public class AlertDialogBuildHelper {

    /**
     * Private so that the class is used only through its static methods.
     */
    private AlertDialogBuildHelper(){

    }

    /**
     * Same as the five-argument form with a null neutral label, so no neutral button is added.
     */
    public static final AlertDialog.Builder createInstance(Context context, String msg, String posi, String neg, DialogInterface.OnClickListener posiListener){

        return createInstance(context, msg, posi, null, neg, posiListener);
    }

    public static final AlertDialog.Builder createInstance(Context context, String msg, String posi, String natural,
                                                           String neg, DialogInterface.OnClickListener posiListener){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(msg);



        // The posi label is placed in the builder's negative slot, and clicking it only dismisses
        // the dialog. posiListener is never attached to this button.
        if(!StringUtils.isEmpty(posi)){
            builder.setNegativeButton(posi, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //仅关闭对话框
                    dialog.dismiss();
                }
            });
        }




        // The neg label takes the positive slot and runs posiListener. The neutral button below
        // shares that listener, so the listener tells the two apart by its which argument
        // (BUTTON_POSITIVE or BUTTON_NEUTRAL).
        if(!StringUtils.isEmpty(neg)){
            builder.setPositiveButton(neg, posiListener);
        }

        if(!StringUtils.isEmpty(natural)){
            builder.setNeutralButton(natural, posiListener);
        }


        return builder;
    }

}
