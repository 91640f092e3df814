package com.brilenor.cofe;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.SeekBar;

/**
 * Text size of the entry view. The seek bar applies each value to the target CofeViewFragment,
 * OK saves the shown size; Cancel, Back or a tap outside puts the saved one back.
 */
public class ChangeTextSizeFragment extends DialogFragment {

    public static ChangeTextSizeFragment newInstance() {
        return new ChangeTextSizeFragment();
    }

    // ******  onCreateDialog  ****** //
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final TextUtil textUtil = new TextUtil(getActivity());
        final CofeViewFragment cofeViewFragment = (CofeViewFragment) getTargetFragment();

        final SeekBar seekBar = new SeekBar(getActivity());
        seekBar.setMax(20);
        seekBar.setProgress(textUtil.getDefSeekBarValueWeb());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                cofeViewFragment.setFontSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.text_size)
                .setView(seekBar)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textUtil.saveSettings(new String[]{Constant.DEF_TEXT_SIZE_WEB_KEY},
                                new int[]{seekBar.getProgress()});
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cofeViewFragment.setFontSize();
                    }
                })
                .create();
    }

    // Back or a tap outside the dialog cancels it like its Cancel button: the saved size comes back.
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ((CofeViewFragment) getTargetFragment()).setFontSize();
    }
}
