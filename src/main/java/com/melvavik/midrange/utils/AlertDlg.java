/*
 * Shows an alert dialog whose title and message string resources travel in the fragment arguments,
 * so they are available again when the framework recreates the fragment. newInstance stores the
 * two ids, onCreateDialog reads them back and builds the dialog through makePositive and then
 * makeNegative, and pressing OK calls doPositiveClick.
 */
package com.melvavik.midrange.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.dccintl_mobile_app.R;

public class AlertDlg extends DialogFragment {

    public static AlertDlg newInstance(int title, int messageResId) {



        AlertDlg frag = new AlertDlg();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", messageResId);
        frag.setArguments(args);
        return frag;
    }

    public AlertDialog.Builder makePositive(AlertDialog.Builder builder){
       return   builder.setPositiveButton(R.string.alert_dialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AlertDlg.this.doPositiveClick();
                    }
                }
        );
    }

    /**
     * Returns the builder unchanged, so the dialog shows only OK unless a subclass overrides this
     * hook.
     */
    public AlertDialog.Builder makeNegative(AlertDialog.Builder builder){
        return   builder ;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int msg = getArguments().getInt("message");


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogWindow)
                .setIcon(R.drawable.alert_ico)
                .setTitle(title)
                .setMessage(msg);

        return   makeNegative(makePositive(builder)).create() ;

    }




    /**
     * Empty here; a subclass can override it to react when OK is pressed.
     */
    public void doPositiveClick() {
    }


}
