/*
 * Keeps the best score as text in a record store. The constructor opens the store or creates it,
 * hasRecords tells whether any score has been saved, readRecord returns the record with the
 * highest id, and writeRecord appends a new one. Apart from hasRecords' exception for a store that
 * is not open, errors are printed and swallowed.
 */
package unnamed;

import batman.BatMan;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Storage {
	private RecordStore store;
	final BatMan midlet;
	
	public Storage(BatMan midlet){
		this.midlet = midlet;
		store = null;
		openStore();
	}
	
	public boolean hasRecords() throws RecordStoreNotOpenException {
		if (store == null){
			throw new RecordStoreNotOpenException();
		}
		// Reports only whether the count is zero, not what the records hold.
		if (store.getNumRecords() == 0){
			return false;
		}
		else{
			return true;
		}		
	}
		
	public void openStore() {
        try {
            // Creates the store if absent; on failure store stays null and hasRecords reports it.
            store = RecordStore.openRecordStore("db_batman", true);
        } catch(Exception e) {
            logError(e.toString());
        }
    }
	
	public String readRecord() {
		// The buffer starts at 5 bytes and is replaced by a larger one when a record needs it.
		// Records are read in id order from 1 to the count, and numBytes keeps the length of the
		// last one read, so the result is the highest-numbered record.
		byte[] record = new byte[5];
		int numBytes = 0;
		try{
	        for(int i = 1; i <= store.getNumRecords() ; i++){
	        	if(store.getRecordSize(i) > record.length){
	        		record = new byte[store.getRecordSize(i)];
	        	}
	        	numBytes = store.getRecord(i, record, 0);
	        }		
		}
		 catch (Exception e) {
			 logError(e.toString());
		 }
		// If nothing was read, numBytes is still 0 and the result is an empty string.
		return new String(record, 0, numBytes);
	 }
	
	public void writeRecord(String str) {
		byte[] record = str.getBytes();
		try{
			// Added as a new record, so readRecord, which returns the last, reads it back.
			store.addRecord(record, 0, record.length);
		}
		catch (Exception e) {
			logError(e.toString());
		}
	}
	
	private void logError(String msg) {
        System.err.println("Msg: " + msg);
    }
}
