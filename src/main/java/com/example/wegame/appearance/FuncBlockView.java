/*
 * Builds a module's part of the main screen. The constructor places a titled vertical block into
 * the parent. addView appends a group caption and one button per MsdkApi. A button either calls
 * straight through or first asks for text in a dialog. Both paths end in call, which invokes the
 * module's method by name through reflection and pops up any non-empty String result.
 */
package com.example.wegame.appearance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.module.BaseModule;
import com.example.module.MsdkApi;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * A module's block on the main screen: its title, then its groups of buttons. A button calls the
 * module's method of the MsdkApi's name, asking first for the parameter where the MsdkApi has a
 * label, and shows a non-empty String the method returns.
 */
public class FuncBlockView extends LinearLayout {
    private final BaseModule module;

    /**
     * Adds itself to the parent, so a module only needs to construct the block; it does not have
     * to attach it.
     */
    public FuncBlockView(LinearLayout parent, BaseModule module) {
        super(parent.getContext());
        this.module = module;
        setOrientation(VERTICAL);
        setPadding(0, 16, 0, 16);
        TextView title = new TextView(getContext());
        title.setText(module.name);
        title.setTextSize(20);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0xff2d6cdf);
        title.setPadding(16, 8, 16, 8);
        addView(title);
        parent.addView(this);
    }

    /**
     * Despite the name, this does not override ViewGroup.addView: the extra Activity parameter
     * makes it a separate overload, used for dialogs later.
     */
    public void addView(final Activity activity, String title, ArrayList<MsdkApi> apis) {
        TextView group = new TextView(getContext());
        group.setText(title);
        group.setPadding(16, 8, 16, 0);
        addView(group);
        for (final MsdkApi api : apis) {
            Button button = new Button(getContext());
            button.setText(api.title);
            // The listener captures this iteration's api, so each button calls its own method.
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (api.paramLabel == null) {
                        call(activity, api, null);
                    } else {
                        askThenCall(activity, api);
                    }
                }
            });
            addView(button);
        }
    }

    private void askThenCall(final Activity activity, final MsdkApi api) {
        // If the user confirms with an empty field, call still receives "" rather than null, so
        // the one-String overload is used.
        final EditText input = new EditText(activity);
        input.setHint(api.paramLabel);
        new AlertDialog.Builder(activity).setTitle(api.title).setMessage(api.paramLabel).setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        call(activity, api, input.getText().toString());
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void call(Activity activity, MsdkApi api, String param) {
        Object result;
        try {
            if (param == null) {
                // getMethod only finds public methods with this exact name: with no parameters
                // here, and with one String parameter below.
                result = module.getClass().getMethod(api.method).invoke(module);
            } else {
                Method method = module.getClass().getMethod(api.method, String.class);
                result = method.invoke(module, param);
            }
        } catch (Exception e) {
            // For an exception thrown inside the method, getCause gives the thrown exception. For
            // a missing method, getCause is usually null, so the text ends in "null".
            result = api.api + " failed: " + e.getCause();
        }
        // void methods give null and empty strings give "", so neither opens a dialog.
        if (result instanceof String && ((String) result).length() > 0) {
            new AlertDialog.Builder(activity).setTitle(api.title).setMessage((String) result)
                    .setPositiveButton("确定", null).show();
        }
    }
}
