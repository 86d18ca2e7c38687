import javax.microedition.rms.RecordStore;

// Keeps the high score string in the phone's record store, one record
public class SettingsStore
{
    // Gives the last string saved, or "" when nothing was saved yet
    public static String load()
    {
        String data = "";
        try
        {
            RecordStore store = RecordStore.openRecordStore("LalooSettings", true);
            if (store.getNumRecords() > 0)
            {
                data = new String(store.getRecord(1), "UTF-8");
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return data;
    }

    public static void save(String data)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore("LalooSettings", true);
            byte[] bytes = data.getBytes("UTF-8");
            if (store.getNumRecords() > 0)
            {
                store.setRecord(1, bytes, 0, bytes.length);
            }
            else
            {
                store.addRecord(bytes, 0, bytes.length);
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
