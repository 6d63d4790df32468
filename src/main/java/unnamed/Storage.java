/*
 * Keeps one string per key in the MIDP record store. Each call opens the store, reads or writes
 * it, and closes it again, so callers never hold a store open. Failures are printed and otherwise
 * swallowed: save then leaves the old value, and load returns null for a store that is missing,
 * empty or failing.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Each key has a record store of its own name, whose first record holds the value.
 */
public final class Storage
{
    public static void save(final String key, final String value) {
        try {
            final RecordStore store = RecordStore.openRecordStore(key, true);
            final byte[] data = value.getBytes();
            // A new store has no records, so the first save adds record 1 and later saves
            // overwrite that same id.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            }
            else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String load(final String key) {
        String value = null;
        try {
            final RecordStore store = RecordStore.openRecordStore(key, false);
            if (store.getNumRecords() > 0) {
                final byte[] data = store.getRecord(1);
                value = data == null ? "" : new String(data);
            }
            store.closeRecordStore();
        }
        catch (RecordStoreNotFoundException ex) {
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }
}
