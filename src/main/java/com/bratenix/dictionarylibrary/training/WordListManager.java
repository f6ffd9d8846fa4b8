/*
 * Keeps the user's word lists, the selected list and two integer settings, and persists all of
 * them through TextSizes string and int keys. The lists live in one string of the form
 * "lastId#id|name&id|name", which the constructor parses at first use and loadLists parses again
 * from imported data. Each change made through addList, renameList or removeList rewrites that
 * whole string with saveLists. The selected list and the two settings are resolved lazily on the
 * first read, and each setter writes the value back at once.
 */
package com.bratenix.dictionarylibrary.training;

import java.util.ArrayList;

import utils.TextHelper;
import utils.TextSizes;

public class WordListManager
{
    /**
     * Created by the first getInstance call; every later call returns the same object.
     */
    private static WordListManager instance;

    public static WordListManager getInstance()
    {
        if (instance == null)
            instance = new WordListManager();

        return instance;
    }

    //===============================================================
    private int lastListId;
    /**
     * Holds WordList objects only, as the casts in getSelectedList and saveLists require. The
     * constructor and loadLists never leave it empty: each adds a "Default List" with id 0 when
     * parsing yields no entries.
     */
    private final ArrayList lists;
    /**
     * Null means "not resolved yet"; getSelectedList then looks the list up again from the stored
     * id.
     */
    private WordList selectedList;

    //===============================================================
    private int memorized, hasBookmark;

    //===============================================================
    public static class WordList
    {
        /**
         * Id 0 marks the default list, which removeList and renameList refuse to change.
         */
        private int id;
        private String name;

        /**
         * Must stay the exact inverse of the constructor's split on '|', since saveLists joins
         * these strings and the constructor reads them back.
         */
        private String toStoredString()
        {
            return id + "|" + name;
        }

        public int getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }

        void setId(int id)
        {
            this.id = id;
        }

        /**
         * '#', '|' and '&' are the separators of the stored string, so they become '?'. Otherwise
         * a name like "a&b" would be read back as two entries.
         */
        void setName(String name)
        {
            this.name = name.replace('#', '?')
                    .replace('|', '?')
                    .replace('&', '?');
        }

        /**
         * Expects "id|name", for example "3|Verbs" gives id 3 and name "Verbs". The name is taken
         * as stored, without the character replacement that setName applies.
         */
        public WordList(String storedData)
        {
            String[] parts = TextHelper.split(storedData, '|');
            this.id = Integer.parseInt(parts[0]);
            this.name = parts[1];
        }

        /**
         * Used only by addList, which sets the id and name right after creating it.
         */
        private WordList()
        {

        }

        @Override
        public String toString()
        {
            return name;
        }
    }

    //===============================================================
    private final String listsKey = "DBListsKey";
    private final String selectedListIdKey = "selectedListIdKey";

    //===============================================================
    public void removeList(WordList list)
    {
        // Null and the id-0 default list are ignored, so that list can never be removed.
        if (list == null || list.id == 0)
            return;
        //===============================================================
        lists.remove(list);
        saveLists();

        // Cleared because the removed list may have been the selected one. The stored selected id
        // is not changed, so if it named the removed list, getSelectedList finds no match and
        // falls back to the first list.
        selectedList = null;
    }

    //===============================================================
    public void loadLists(String data)
    {
        // The format is "lastId#id|name&id|name...". The raw data is stored only once it has been
        // parsed, so malformed input throws without being saved.
        String[] parts = TextHelper.split(data, '#');

        // A list added later gets this value plus one, so it has to be restored before any addList
        // call.
        lastListId = Integer.parseInt(parts[0]);

        //Set last id and initialize Lists
        String[] dbLists = TextHelper.split(parts[1], '&');
        // Cleared first, so the imported lists replace the current ones instead of being appended.
        lists.clear();
        for (String dbList : dbLists)
        {
            if (dbList != null && !dbList.isEmpty())
                lists.add(new WordList(dbList));
        }

        if (lists.isEmpty())
            lists.add(new WordList("0|Default List"));

        TextSizes.setString(listsKey, data);
        // The selected list was one of the discarded lists, so it is looked up again by its id.
        selectedList = null;
    }

    //===============================================================
    public String getListsData()
    {
        // Returns the stored string as is, or the one-default-list string if nothing has been
        // saved yet.
        return TextSizes.getString(listsKey, "0#0|Default List");
    }

    //===============================================================
    public int getHasBookmark()
    {
        // -2 is the constructor's "not loaded" mark; the first call reads the stored value, with
        // -1 when none exists.
        if (hasBookmark == -2)
            hasBookmark = TextSizes.getInt(hasBookmarkKey, -1);

        return hasBookmark;
    }

    //===============================================================
    public void setHasBookmark(int hasBookmark)
    {
        this.hasBookmark = hasBookmark;
        // Persisted at once, so the in-memory copy and the stored value always match after a set.
        TextSizes.setInt(hasBookmarkKey, this.hasBookmark);
    }

    //===============================================================
    private final String isMemorizedKey = "isMemorizedTestKey";
    private final String hasBookmarkKey = "hasBookmarkTestKey";

    //===============================================================
    public int getMemorized()
    {
        // Same lazy load as getHasBookmark, but with a default of 0.
        if (memorized == -2)
            memorized = TextSizes.getInt(isMemorizedKey, 0);

        return memorized;
    }

    //===============================================================
    public void setMemorized(int memorized)
    {
        this.memorized = memorized;
        TextSizes.setInt(isMemorizedKey, memorized);
    }

    //===============================================================
    private WordListManager()
    {
        // -2 lets each getter tell "never read" apart from any value the stored settings can hold.
        memorized = hasBookmark = -2;

        lists = new ArrayList();
        // With nothing stored, the default "0#0|Default List" gives lastListId 0 and one list with
        // id 0 named "Default List".
        String[] parts = TextHelper.split(TextSizes.getString(listsKey,
                "0#0|Default List"), '#');

        lastListId = Integer.parseInt(parts[0]);

        //Set last id and initialize Lists
        String[] dbLists = TextHelper.split(parts[1], '&');
        for (String dbList : dbLists)
        {
            if (dbList != null && !dbList.isEmpty())
                lists.add(new WordList(dbList));
        }

        if (lists.isEmpty())
            lists.add(new WordList("0|Default List"));
    }

    //===============================================================
    public ArrayList getLists()
    {
        // The live list is returned, so callers see later changes and can change it directly.
        return lists;
    }

    //===============================================================

    //===============================================================
    public void setSelectedList(WordList selectedList)
    {
        // A null argument is ignored and keeps the current selection; any other list also has its
        // id stored for the next getSelectedList after a reset.
        if (selectedList != null)
        {
            this.selectedList = selectedList;
            TextSizes.setInt(selectedListIdKey, this.selectedList.getId());
        }
    }

    public WordList getSelectedList()
    {
        if (this.selectedList == null)
        {
            // Falls back to id 0, the default list, when no selection has ever been stored.
            int idKey = TextSizes.getInt(selectedListIdKey, 0);

            for (WordList list : (ArrayList<WordList>) lists)
            {
                if (list.id == idKey)
                {
                    this.selectedList = list;
                    break;
                }
            }

            //In case of no item found: setDBList index 0 as selected
            if (this.selectedList == null)
                this.selectedList = (WordList) lists.get(0);
        }

        return this.selectedList;
    }

    //===============================================================
    private void saveLists()
    {
        // Builds lastId, then '#', then the entries joined by '&'. For example, lastListId 3 with
        // lists 0 and 3 gives "3#0|Default List&3|Verbs".
        StringBuilder strList = new StringBuilder();
        strList.append(lastListId);
        strList.append("#");

        for (int i = 0; i < lists.size(); i++)
        {
            WordList list = (WordList) lists.get(i);
            strList.append(list.toStoredString());
            // '&' goes only between entries, so there is none after the last one; this matches the
            // split in the constructor and loadLists.
            if (i < lists.size() - 1)
                strList.append("&");
        }

        TextSizes.setString(listsKey, strList.toString());
    }

    //===============================================================
    public WordList addList(String listName)
    {
        // Null or empty names add nothing and return null.
        if (listName == null || listName.isEmpty())
            return null;
        //=================================================
        lastListId = lastListId + 1;
        // The counter only goes up and is saved inside the list string, so the id of a removed
        // list is never handed out again. With lastListId 2, the new list gets id 3.
        WordList list = new WordList();
        list.setId(lastListId);
        list.setName(listName);
        //=================================================
        lists.add(list);
        saveLists();
        //=================================================
        return list;
    }

    //===============================================================
    public void renameList(WordList list, String listName)
    {
        // The default list keeps its name; null or empty names are ignored.
        if (list == null || list.id == 0 || listName == null || listName.isEmpty())
            return;

        list.setName(listName);
        saveLists();
    }
}
