/*
 * Stores services in the servicio table of a local SQLite file, every value except _id kept as
 * TEXT. insertarSERVICIO writes a row, and modificarSERVICIO replaces all of that row's columns by
 * _id. borrarSERVICIO deletes it, and recuperarSERVICIO and recuperarSERVICIOS read it back as a
 * Servicio, the latter wrapped in a list. Each of these methods closes the helper's shared
 * connection, so every call opens it again.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MiBaseDatos extends SQLiteOpenHelper{
	private static final String NOMBRE_BASEDATOS="mibasedatos1.db";
	private static final int VERSION_BASEDATOS=2;
	/**
	 * pax, time, numero and balance are TEXT, so they are stored and read back as the given
	 * strings; a numeric value such as "12" is not converted.
	 */
	private static final String TABLA_SERVICIO="CREATE TABLE servicio(" +
																"_id INT PRIMARY KEY, " +
																"type TEXT, "+
																"name TEXT, "+
																"pax TEXT, "+
																"hotel TEXT, "+
																"observation TEXT, "+
																"flight TEXT, "+
																"time TEXT, "+
																"col TEXT, " +
																"lin TEXT, " +
																"numero TEXT, " +
																"balance TEXT)";
	public MiBaseDatos(Context context) {
		super(context, NOMBRE_BASEDATOS, null, VERSION_BASEDATOS);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLA_SERVICIO);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// With VERSION_BASEDATOS at 2, raising it empties the servicio table on existing installs.
		db.execSQL("DROP TABLE IF EXISTS " + "servicio");
		onCreate(db);
	}
	/**
	 * A second insert with an _id that is already stored is refused and returns -1 without
	 * throwing, so the old row stays.
	 */
	public void insertarSERVICIO(int id, String type, String name, String pax, String hotel, String observation, String flight, String time, String col, String lin, String numero, String balance){
		SQLiteDatabase db=getWritableDatabase();
		if (db!=null){
			ContentValues nuevoRegistro=new ContentValues();
			nuevoRegistro.put("_id", id);
			nuevoRegistro.put("type", type);
			nuevoRegistro.put("name", name);
			nuevoRegistro.put("pax", pax);
			nuevoRegistro.put("hotel", hotel);
			nuevoRegistro.put("observation", observation);
			nuevoRegistro.put("flight", flight); 
			nuevoRegistro.put("time", time);
			nuevoRegistro.put("col", col);
			nuevoRegistro.put("lin", lin);
			nuevoRegistro.put("numero", numero);
			nuevoRegistro.put("balance", balance);
			db.insert("servicio", null, nuevoRegistro);			
			db.close();
		}
	}
	/**
	 * Replaces every column of the row for id, writing NULL wherever a null argument is passed; an
	 * id with no row changes nothing.
	 */
	public void modificarSERVICIO(int id, String type, String name, String pax, String hotel, String observation, String flight, String time, String col, String lin, String numero, String balance){
		SQLiteDatabase db=getWritableDatabase();
			ContentValues nuevoRegistro=new ContentValues();
			nuevoRegistro.put("_id", id);
			nuevoRegistro.put("type", type);
			nuevoRegistro.put("name", name);
			nuevoRegistro.put("pax", pax);
			nuevoRegistro.put("hotel", hotel);
			nuevoRegistro.put("observation", observation);
			nuevoRegistro.put("flight", flight); 
			nuevoRegistro.put("time", time);
			nuevoRegistro.put("col", col);
			nuevoRegistro.put("lin", lin);
			nuevoRegistro.put("numero", numero);
			nuevoRegistro.put("balance", balance);
			db.update("servicio", nuevoRegistro, "_id="+id, null);
			db.close();
	}
	public void borrarSERVICIO(int id){
		SQLiteDatabase db=getWritableDatabase();
		db.delete("servicio", "_id="+id, null);
		db.close();
	}
	public Servicio recuperarSERVICIO(int id){
		SQLiteDatabase db=getReadableDatabase();
		Cursor c=db.query("servicio", new String[]{"_id","type","name","pax","hotel","observation", "flight", "time", "col", "lin", "numero", "balance"}, "_id="+id, null, null, null, null, null);
		// Servicio takes its arguments in a different order from the columns: numero (10) first,
		// then name, pax, hotel, two nulls, flight, time, observation (5), a null, type (1), col,
		// lin, balance. Keep this in step with recuperarSERVICIOS. No row gives an empty Servicio.
		Servicio servicio=new Servicio("", "", "", "", null, null, "", "", "", null, "", "", "", "");
		if(c.moveToFirst()){
			servicio=new Servicio(c.getString(10), c.getString(2), c.getString(3), c.getString(4), null, null, c.getString(6), c.getString(7), c.getString(5), null, c.getString(1), c.getString(8), c.getString(9), c.getString(11));
		}
		db.close();
		c.close();
		return servicio;
	}
	/**
	 * The query filters on the primary key, so the list holds either no Servicio or exactly one.
	 */
	public ArrayList recuperarSERVICIOS(int id){
		ArrayList dat = new ArrayList();
		SQLiteDatabase db=getReadableDatabase();
		Cursor c=db.query("servicio", new String[]{"_id","type","name","pax","hotel","observation", "flight", "time", "col", "lin", "numero", "balance"}, "_id="+id, null, null, null, null, null);
		try{
			while (c.moveToNext()){
				// Uses the same column-to-argument mapping as recuperarSERVICIO.
				dat.add(new Servicio(c.getString(10), c.getString(2), c.getString(3), c.getString(4), null, null, c.getString(6), c.getString(7), c.getString(5), null, c.getString(1), c.getString(8), c.getString(9), c.getString(11)));
			}
		}finally{
			db.close();
			c.close();
		}
		
		return dat;
	}
}
