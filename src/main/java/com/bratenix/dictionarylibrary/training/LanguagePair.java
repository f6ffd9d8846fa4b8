package com.bratenix.dictionarylibrary.training;

import events.SelectionListener;
import languages.Language;

/**
 * The source and target language of the word pair editor. Each change is reported to the
 * selection listener.
 */
public class LanguagePair
{
    private Language source;
    private Language target;
    private SelectionListener selectionListener;

    public void setSelectionListener(SelectionListener listener)
    {
        this.selectionListener = listener;
    }

    public void setLanguages(Language source, Language target)
    {
        this.source = source;
        this.target = target;
        notifyListener();
    }

    public Language getSource()
    {
        return source;
    }

    public Language getTarget()
    {
        return target;
    }

    /** The target becomes the source and the source the target. */
    public void swap()
    {
        setLanguages(target, source);
    }

    private void notifyListener()
    {
        if (selectionListener != null)
            selectionListener.onSelectionChanged(source, target);
    }
}
