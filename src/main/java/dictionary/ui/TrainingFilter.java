package dictionary.ui;

/**
 * A category of the phrasebook. A shipped category has no name of its own and is shown by the
 * text of its name key; the "all" entry has the id -1.
 */
public class TrainingFilter {
    private final int id;
    private final String name;
    private final String nameKey;

    public TrainingFilter(int id, String name, String nameKey) {
        this.id = id;
        this.name = name;
        this.nameKey = nameKey;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameKey() {
        return nameKey;
    }

    // Two entries for the same category are equal, so lists loaded at different times agree.
    @Override
    public boolean equals(Object o) {
        return o instanceof TrainingFilter && ((TrainingFilter) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
