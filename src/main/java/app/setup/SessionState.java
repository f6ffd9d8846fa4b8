/*
 * Holds the identifiers that describe a study session, with -1 marking each one as unset, plus a
 * flag for a state captured from the live word list. The one-argument constructor takes a snapshot
 * of the selected list, values from WordListManager and the user level, and sets loaded. The
 * two-argument constructor records only section and category, and the setters fill fields one at a
 * time. isEmpty and sameAs let callers test and compare states.
 */
package app.setup;

import com.bratenix.dictionarylibrary.training.WordListManager;

import utils.TextSizes;

public class SessionState {
    /**
     * -1 means not set, and isEmpty depends on this value for every id field.
     */
    private int sectionId = -1;
    private int dictionaryId = -1;
    private int categoryId = -1;
    private int level = -1;
    private int lessonId = -1;

    private boolean loaded = false;

    public int getSectionId()
    {
        return sectionId;
    }

    public int getDictionaryId()
    {
        return dictionaryId;
    }

    public int getLessonId() { return lessonId; }

    public int getCategoryId() {
        return categoryId;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns true only when all five ids are still -1 and loaded is false. Setting any single
     * field, even to 0, makes the state non-empty.
     */
    public boolean isEmpty() {

        if (this.dictionaryId != -1)
        {
            return false;
        }

        if (this.sectionId != -1)
        {
            return false;
        }

        if (this.categoryId != -1)
        {
            return false;
        }

        if (this.lessonId != -1)
        {
            return false;
        }

        if (this.level != -1)
        {
            return false;
        }

        if (this.loaded)
        {
            return false;
        }

        return true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Compares only dictionary, section and category. Lesson, level and loaded are ignored, so two
     * states that differ only in lesson count as the same.
     */
    public boolean sameAs (SessionState sessionState)
    {
        return this.dictionaryId == sessionState.dictionaryId &&
                this.sectionId == sessionState.sectionId && this.categoryId == sessionState.categoryId;
    }

    public SessionState(){

    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setDictionaryId(int dictionaryId) {
        this.dictionaryId = dictionaryId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * getId is called directly on the result of getSelectedList, so a list must be selected first.
     * Section and category come from getHasBookmark and getMemorized as they stand.
     */
    public SessionState(int lessonId)
    {

        this.dictionaryId = WordListManager.getInstance().getSelectedList().getId();
        this.sectionId= WordListManager.getInstance().getHasBookmark();
        this.categoryId = WordListManager.getInstance().getMemorized();

        this.lessonId = lessonId;
        this.level = TextSizes.getUserLevel();

        this.loaded = true;
    }

    /**
     * Leaves dictionary, lesson and level at -1 and loaded false, so this state is never marked as
     * loaded.
     */
    public SessionState (int sectionId, int categoryId)
    {
        this.sectionId = sectionId;
        this.categoryId = categoryId;
    }
}
