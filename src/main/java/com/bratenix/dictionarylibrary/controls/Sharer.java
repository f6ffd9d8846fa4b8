package com.bratenix.dictionarylibrary.controls;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import popups.Toast;

/**
 * Shares a text through the apps that take plain text.
 */
public class Sharer {

    /** Offers the text to the apps that can send it; with none, the text is shown on the root. */
    public static void share(View root, Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            Toast.showError(root, text);
        }
    }
}
