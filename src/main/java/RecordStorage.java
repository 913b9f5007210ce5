import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {
    private static RecordStore store = null;

    public static void open() throws Exception {
        try {
            store = RecordStore.openRecordStore("data200", true);
        } catch (RecordStoreException e) {
            throw e;
        }
    }

    public static void close() {
        try {
            store.closeRecordStore();
            store = null;
        } catch (Exception e) {
        }
    }

    public static int recordCount() throws Exception {
        try {
            return store.getNumRecords();
        } catch (Exception e) {
            throw e;
        }
    }

    public static void addRecord(byte[] data) throws Exception {
        try {
            store.addRecord(data, 0, data.length);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Callers use indices from 0, but RecordStore IDs start at 1, so index 0 maps to record ID 1.
     */
    public static void setRecord(int index, byte[] data) throws Exception {
        try {
            store.setRecord(index + 1, data, 0, data.length);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Same index mapping as setRecord: getRecord(3) reads record ID 4.
     */
    public static byte[] getRecord(int index) throws Exception {
        try {
            return store.getRecord(index + 1);
        } catch (Exception e) {
            throw e;
        }
    }
}
