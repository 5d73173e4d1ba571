package telviVel;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Key/value strings kept in RMS, one record store a key, so they survive a restart.
 */
final class Prefs
{

    /**
     * Answers the value put under key, or "" when there is none (and makes no record store).
     */
    static String get(String key)
    {
        try
        {
            // False keeps a missing store from being made. The RecordStoreException that follows
            // falls through to "".
            RecordStore store = RecordStore.openRecordStore(key, false);
            // The value always sits in record 1, the first id a new store hands out. It is read
            // with the same default encoding put writes with.
            String value = (store.getNumRecords() == 0) ? "" : new String(store.getRecord(1));
            store.closeRecordStore();
            return value;
        } catch (RecordStoreException ex)
        {
            return "";
        }
    }

    static void put(String key, String value)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes();
            // The first put adds record 1 and later puts overwrite it, so each store holds at most
            // one record.
            if (store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            } else
            {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException ex)
        {
            // A failed write is only logged. The next get answers whatever was stored before, or
            // "".
            System.out.println("Exception Prefs.put " + ex);
        }
    }
}
