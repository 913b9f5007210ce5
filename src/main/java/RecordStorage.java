/*
 * Static wrapper around one RecordStore, which open() creates if it is absent and which must be
 * opened before any other call. Callers pass zero-based indexes that are shifted by one to RMS
 * record ids, so index 0 is record id 1.
 */
import javax.microedition.rms.RecordStore;

public final class RecordStorage {
    private static RecordStore store = null;

    public static void open() throws Exception {
        store = RecordStore.openRecordStore("data200", true);
    }

    public static void close() {
        try {
            store.closeRecordStore();
            store = null;
        } catch (Exception e) {
        }
    }

    public static int recordCount() throws Exception {
        return store.getNumRecords();
    }

    public static void addRecord(byte[] data) throws Exception {
        store.addRecord(data, 0, data.length);
    }

    public static void setRecord(int index, byte[] data) throws Exception {
        store.setRecord(index + 1, data, 0, data.length);
    }

    public static byte[] getRecord(int index) throws Exception {
        return store.getRecord(index + 1);
    }
}
