package app.home;

import android.content.Context;

import controls.IconSymbol;

import utils.Strings;

/**
 * Lists tab: leads to the training word list, the word pair editor and the phrasebook.
 */
public class ListsView extends Messages {

    public ListsView(Context context) {
        super(context);

        addMenuButton(IconSymbol.ListBullet, Strings.get(context, "homeTrainingList"), 35);
        addMenuButton(IconSymbol.Pencil, Strings.get(context, "homeWordPairEditor"), 36);
        addMenuButton(IconSymbol.List, Strings.get(context, "homePhrasebook"), 37);
    }
}
