import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the saved game, "score,level,lives", in the record store "SaveGame".
 */
public final class ScoreTracker{

  /** The record store holding the saved game. */
  private static final String STORE = "SaveGame";

  /**
   * Loads the saved game from the first record.
   * @return the saved "score,level,lives" text or null if failed or not existing
   */
  public final String loadGame(){
    RecordStore db = null;
    String s = null;

    try{
      // With false no store is created, so when nothing was saved this throws and null is
      // returned.
      db = RecordStore.openRecordStore(STORE, false);
      if(db != null){
        // The save is record ID 1, the first ID a new record store hands out.
        final byte[] gameBytes = db.getRecord(1);
        s = new String(gameBytes);
      }
    }
    catch(final RecordStoreException e){}
    finally{
      try{
        if(db != null) db.closeRecordStore();
      }
      catch(final RecordStoreException e){}
    }

    return s;
  }

  /**
   * Saves the game in the first record, replacing any earlier save.
   * @param text the "score,level,lives" text
   */
  public final void saveGame(final String text){
    RecordStore db = null;
    final byte[] gameBytes = text.getBytes();

    try{
      db = RecordStore.openRecordStore(STORE, true);
      // An empty store gets record 1 added. Otherwise record 1 is overwritten, so saving never
      // adds a second record.
      if(db.getNumRecords() == 0){
        db.addRecord(gameBytes, 0, gameBytes.length);
      }
      else{
        db.setRecord(1, gameBytes, 0, gameBytes.length);
      }
    }
    catch(final RecordStoreException e){}
    finally{
      try{
        if(db != null) db.closeRecordStore();
      }
      catch(final RecordStoreException e){}
    }
  }
}
