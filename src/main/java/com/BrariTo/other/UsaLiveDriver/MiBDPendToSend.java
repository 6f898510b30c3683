/*
 * Holds per-id records in the pendiente table of its own SQLite file, each pairing the inicio,
 * termino and enterado flags with a time text for each flag. insertarPendiente creates a row, the
 * modificarPendiente* methods overwrite chosen columns of the row matched by _id, borrarPendiente
 * removes it and recuperarPendiente reads it back as a Pendiente. Methods whose names end in T set
 * a flag together with its time; those without T set only the flag and leave the stored time as it
 * was. Each of these methods closes the helper's shared connection when done, so every call opens
 * the file again.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MiBDPendToSend extends SQLiteOpenHelper{
	private static final String NOMBRE_BASEDATOS="mibdpendtosend.db";
	private static final int VERSION_BASEDATOS=1;
	/**
	 * The three time columns are DATETIME, which SQLite gives NUMERIC affinity, so a time string
	 * that is not a well-formed number is stored as the text it was given.
	 */
	private static final String TABLA_PENDIENTE="CREATE TABLE pendiente(" +
																"_id INT PRIMARY KEY, " +
																"nombre TEXT, "+
																"unidad TEXT, "+
																"inicio INT, "+
																"termino INT, "+
																"enterado INT, "+
																"inicioT DATETIME, "+
																"terminoT DATETIME, "+
																"enteradoT DATETIME)";
	public MiBDPendToSend(Context context) {
		super(context, NOMBRE_BASEDATOS, null, VERSION_BASEDATOS);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLA_PENDIENTE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// With VERSION_BASEDATOS at 1, any bump empties the pendiente table on existing installs.
		// Since onCreate runs only on a new file, a change to TABLA_PENDIENTE needs that bump and
		// costs the stored rows.
		db.execSQL("DROP TABLE IF EXISTS " + "pendiente");
		onCreate(db);
	}
	/**
	 * An _id that is already stored makes the insert fail with a -1 return rather than an
	 * exception. The result is ignored, so the old values stay, and modificarPendiente is the way
	 * to change them.
	 */
	public void insertarPendiente(int id, String nombre, String unidad, int inicio, int termino, int enterado,String inicioT, String terminoT, String enteradoT ){
		SQLiteDatabase db=getWritableDatabase();
		if (db!=null){
			ContentValues nuevoRegistro=new ContentValues();
			nuevoRegistro.put("_id", id);
			nuevoRegistro.put("nombre", nombre);
			nuevoRegistro.put("unidad", unidad);
			nuevoRegistro.put("inicio", inicio);
			nuevoRegistro.put("termino", termino);
			nuevoRegistro.put("enterado", enterado);
			nuevoRegistro.put("inicioT", inicioT);
			nuevoRegistro.put("terminoT", terminoT);
			nuevoRegistro.put("enteradoT", enteradoT);
			db.insert("pendiente", null, nuevoRegistro);
			db.close();
		}
	}
	/**
	 * Replaces all eight data columns of the row for id. A missing row is not created, so calling
	 * this before insertarPendiente changes nothing.
	 */
	public void modificarPendiente(int id, String nombre, String unidad, int inicio, int termino, int enterado,String inicioT, String terminoT, String enteradoT ){
		SQLiteDatabase db=getWritableDatabase();
			ContentValues nuevoRegistro=new ContentValues();
			nuevoRegistro.put("_id", id);
			nuevoRegistro.put("nombre", nombre);
			nuevoRegistro.put("unidad", unidad);
			nuevoRegistro.put("inicio", inicio);
			nuevoRegistro.put("termino", termino);
			nuevoRegistro.put("enterado", enterado);
			nuevoRegistro.put("inicioT", inicioT);
			nuevoRegistro.put("terminoT", terminoT);
			nuevoRegistro.put("enteradoT", enteradoT);
			db.update("pendiente", nuevoRegistro, "_id="+id, null);
			db.close();
	}
	/**
	 * Keeps nombre and unidad, and rewrites the three flags along with their three time texts.
	 */
	public void modificarPendiente1(int id, int inicio, int termino, int enterado,String inicioT, String terminoT, String enteradoT ){
		SQLiteDatabase db=getWritableDatabase();
			ContentValues nuevoRegistro=new ContentValues();
			nuevoRegistro.put("_id", id);
			nuevoRegistro.put("inicio", inicio);
			nuevoRegistro.put("termino", termino);
			nuevoRegistro.put("enterado", enterado);
			nuevoRegistro.put("inicioT", inicioT);
			nuevoRegistro.put("terminoT", terminoT);
			nuevoRegistro.put("enteradoT", enteradoT);
			db.update("pendiente", nuevoRegistro, "_id="+id, null);
			db.close();
	}
	/**
	 * Sets the three flags only; inicioT, terminoT and enteradoT keep whatever was stored before.
	 */
	public void modificarPendienteU(int id, int inicio, int termino, int enterado ){
		SQLiteDatabase db=getWritableDatabase();
			ContentValues nuevoRegistro=new ContentValues();
			nuevoRegistro.put("_id", id);
			nuevoRegistro.put("inicio", inicio);
			nuevoRegistro.put("termino", termino);
			nuevoRegistro.put("enterado", enterado);
			db.update("pendiente", nuevoRegistro, "_id="+id, null);
			db.close();
	}
	/**
	 * The enterado flag and its time change in one update; modificarPendienteEnt below changes the
	 * flag alone and keeps the old time.
	 */
	public void modificarPendienteEntT(int id, int enterado,String enteradoT ){
		SQLiteDatabase db=getWritableDatabase();
			ContentValues nuevoRegistro=new ContentValues();
			nuevoRegistro.put("_id", id);
			nuevoRegistro.put("enterado", enterado);
			nuevoRegistro.put("enteradoT", enteradoT);
			db.update("pendiente", nuevoRegistro, "_id="+id, null);
			db.close();
	}
	public void modificarPendienteEnt(int id, int enterado ){
		SQLiteDatabase db=getWritableDatabase();
			ContentValues nuevoRegistro=new ContentValues();
			nuevoRegistro.put("_id", id);
			nuevoRegistro.put("enterado", enterado);
			db.update("pendiente", nuevoRegistro, "_id="+id, null);
			db.close();
	}
	public void modificarPendienteIniT(int id, int inicio, String inicioT ){
		SQLiteDatabase db=getWritableDatabase();
			ContentValues nuevoRegistro=new ContentValues();
			nuevoRegistro.put("_id", id);
			nuevoRegistro.put("inicio", inicio);
			nuevoRegistro.put("inicioT", inicioT);
			db.update("pendiente", nuevoRegistro, "_id="+id, null);
			db.close();
	}
	public void modificarPendienteIni(int id, int inicio ){
		SQLiteDatabase db=getWritableDatabase();
			ContentValues nuevoRegistro=new ContentValues();
			nuevoRegistro.put("_id", id);
			nuevoRegistro.put("inicio", inicio);
			db.update("pendiente", nuevoRegistro, "_id="+id, null);
			db.close();
	}
	public void modificarPendienteTerT(int id, int termino, String terminoT ){
		SQLiteDatabase db=getWritableDatabase();
			ContentValues nuevoRegistro=new ContentValues();
			nuevoRegistro.put("_id", id);
			nuevoRegistro.put("termino", termino);
			nuevoRegistro.put("terminoT", terminoT);
			db.update("pendiente", nuevoRegistro, "_id="+id, null);
			db.close();
	}
	public void modificarPendienteTer(int id, int termino ){
		SQLiteDatabase db=getWritableDatabase();
			ContentValues nuevoRegistro=new ContentValues();
			nuevoRegistro.put("_id", id);
			nuevoRegistro.put("termino", termino);
			db.update("pendiente", nuevoRegistro, "_id="+id, null);
			db.close();
	}
	/**
	 * An id with no row deletes nothing and raises no error.
	 */
	public void borrarPendiente(int id){
		SQLiteDatabase db=getWritableDatabase();
		db.delete("pendiente", "_id="+id, null);
		db.close();
	}
	public Pendiente recuperarPendiente(int id){
		SQLiteDatabase db=getReadableDatabase();
		// The indexes follow this column list: 0 is _id, then 1 nombre through 8 enteradoT.
		Cursor c=db.query("pendiente", new String[]{"_id","nombre","unidad","inicio","termino","enterado", "inicioT", "terminoT", "enteradoT"}, "_id="+id, null, null, null, null, null);
		// All eight values, the INT flags included, are passed to Pendiente as strings, e.g.
		// inicio 1 arrives as "1". _id at index 0 is not passed. No row gives an empty Pendiente.
		Pendiente pendiente=new Pendiente("", "", "", "", "", "", "", "");
		// The filter is on the primary key, so at most one row matches and only the first row is
		// read.
		if(c.moveToFirst()){
			pendiente=new Pendiente(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8));
		}
		db.close();
		c.close();
		return pendiente;
	}
}
