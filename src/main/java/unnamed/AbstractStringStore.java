package unnamed;

import java.util.HashSet;

/**
 * Base class for a set of strings. Subclasses define clear, add, remove and isEmpty over the
 * shared set and its count, and keep the app-lock passcode.
 */
public abstract class AbstractStringStore {
    protected HashSet<String> mStore;
    protected int count;

    public AbstractStringStore() {
        mStore = new HashSet<>();
        count = 0;
    }

    public abstract void clear();

    public abstract boolean add(String element);

    public abstract boolean remove(String element) ;

    public abstract boolean isEmpty();

    public abstract String getPasscode();

    public abstract void setPasscode(String passcode);

    public abstract boolean isPasscodeLockEnabled();
}
