package events;

import languages.Language;

/**
 * Hears a change of the source and target language.
 */
public interface SelectionListener {
    void onSelectionChanged(Language source, Language target);
}
