/*
 * Keeps per-driver state in the driver table of a local SQLite file, opened through
 * SQLiteOpenHelper, which runs onCreate on a new file and onUpgrade when VERSION_BASEDATOS rises.
 * insertarDriver creates a row once, with its scan, save and unit-change flags at 0. Each
 * modificarDriver* method then overwrites a subset of columns in the row matched by _id, and
 * recuperarDriver reads every column back into a Driver. Rows are found only by _id, so an update
 * or delete for an id that was never inserted touches nothing. All methods share the helper's one
 * cached connection; borrarDriver closes it, and the next get call opens it again.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MiBDDriver extends SQLiteOpenHelper{
	private static final String NOMBRE_BASEDATOS="mibddriver2.db";
	/**
	 * Raising this number makes existing installs run onUpgrade, which drops the table. A change
	 * to TABLA_DRIVER needs a bump, because onCreate only runs when the file is new.
	 */
	private static final int VERSION_BASEDATOS=6;
	/**
	 * _id is declared INT PRIMARY KEY, not INTEGER, so it is a plain unique key rather than the
	 * rowid, and a second row with the same _id is refused.
	 */
	private static final String TABLA_DRIVER="CREATE TABLE driver(" +
																"_id INT PRIMARY KEY, " +
																"nombre TEXT, " +
																"unidad TEXT, " +
																"inicio INT, " +
																"termino INT, " +
																"enterado INT, " +
																"siete INT, " +
																"id_cita TEXT, " +
																"tipo TEXT, " +
																"escaneado INT, " +
																"guardado INT, " +
																"cambioUnidad INT, " +
																"pasoCambioUnidad INT, " +
																"unidadAnterior TEXT, " +
																"unidadKm INT)";
	public MiBDDriver(Context context) {
		super(context, NOMBRE_BASEDATOS, null, VERSION_BASEDATOS);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLA_DRIVER);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change loses every stored driver row, since the table is dropped and
		// recreated empty; a jump of several versions, e.g. 3 to 6, runs this once with the same
		// result.
		db.execSQL("DROP TABLE IF EXISTS " + "driver");
		onCreate(db);
	}
	/**
	 * escaneado, guardado and cambioUnidad start at 0, while id_cita, pasoCambioUnidad,
	 * unidadAnterior and unidadKm stay NULL until their own modificar methods set them. If a row
	 * with this _id already exists, insert reports the conflict by returning -1 instead of
	 * throwing; that result is ignored, so the old row is left unchanged.
	 */
	public void insertarDriver(int id, String nombre,String unidad, int inicio, int termino,int enterado, int siete, String tipo){
		SQLiteDatabase db=getWritableDatabase();
		if (db!=null){
			ContentValues nuevoRegistro=new ContentValues();
			nuevoRegistro.put("_id", id);
			nuevoRegistro.put("nombre", nombre);
			nuevoRegistro.put("unidad", unidad);
			nuevoRegistro.put("inicio", inicio);
			nuevoRegistro.put("termino", termino);
			nuevoRegistro.put("enterado", enterado);
			nuevoRegistro.put("siete", siete);
			nuevoRegistro.put("tipo", tipo);
			nuevoRegistro.put("escaneado",0);
			nuevoRegistro.put("guardado",0);
			nuevoRegistro.put("cambioUnidad",0);
			db.insert("driver", null, nuevoRegistro);			
		}
	}
	/**
	 * Overwrites the name, the unit and the four flags of an existing row, but not tipo or the
	 * later columns. With no row for id, zero rows change and nothing is created, so
	 * insertarDriver must run first.
	 */
	public void modificarDriver(int id, String nombre, String unidad, int inicio, int termino, int enterado, int siete){
		SQLiteDatabase db=getWritableDatabase();
		ContentValues nuevoRegistro=new ContentValues();
		// Writing _id back into its own row sets it to the value it already has, so the key never
		// moves; the same holds in every update below.
		nuevoRegistro.put("_id", id);
		nuevoRegistro.put("nombre", nombre);
		nuevoRegistro.put("unidad", unidad);
		nuevoRegistro.put("inicio", inicio);
		nuevoRegistro.put("termino", termino);
		nuevoRegistro.put("enterado", enterado);
		nuevoRegistro.put("siete", siete);
		db.update("driver", nuevoRegistro, "_id="+id, null);
	}
	public void modificarDriver2(int id, String nombre, String unidad){
		SQLiteDatabase db=getWritableDatabase();
		ContentValues nuevoRegistro=new ContentValues();
		nuevoRegistro.put("_id", id);
		nuevoRegistro.put("nombre", nombre);
		nuevoRegistro.put("unidad", unidad);
		db.update("driver", nuevoRegistro, "_id="+id, null);
	}
	public void modificarDriver3(int id, int inicio, int termino, int enterado){
		SQLiteDatabase db=getWritableDatabase();
		ContentValues nuevoRegistro=new ContentValues();
		nuevoRegistro.put("_id", id);
		nuevoRegistro.put("inicio", inicio);
		nuevoRegistro.put("termino", termino);
		nuevoRegistro.put("enterado", enterado);
		db.update("driver", nuevoRegistro, "_id="+id, null);
	}
	public void modificarDriver4(int id, int siete){
		SQLiteDatabase db=getWritableDatabase();
		ContentValues nuevoRegistro=new ContentValues();
		nuevoRegistro.put("_id", id);
		nuevoRegistro.put("siete", siete);
		db.update("driver", nuevoRegistro, "_id="+id, null);
	}
	public void modificarDriverUnidad(int id, String unidad){
		SQLiteDatabase db=getWritableDatabase();
		ContentValues nuevoRegistro=new ContentValues();
		nuevoRegistro.put("_id", id);
		nuevoRegistro.put("unidad", unidad);
		db.update("driver", nuevoRegistro, "_id="+id, null);
	}
	public void modificarDriverIdCita(int id, String id_cita){
		SQLiteDatabase db=getWritableDatabase();
		ContentValues nuevoRegistro=new ContentValues();
		nuevoRegistro.put("_id", id);
		nuevoRegistro.put("id_cita", id_cita);
		db.update("driver", nuevoRegistro, "_id="+id, null);
	}public void modificarDriverIdEscaneado(int id, int escaneado){
		SQLiteDatabase db=getWritableDatabase();
		ContentValues nuevoRegistro=new ContentValues();
		nuevoRegistro.put("_id", id);
		nuevoRegistro.put("escaneado", escaneado);
		db.update("driver", nuevoRegistro, "_id="+id, null);
	}public void modificarDriverIdTypeGuardado(int id, String type, int guardado){
		SQLiteDatabase db=getWritableDatabase();
		ContentValues nuevoRegistro=new ContentValues();
		nuevoRegistro.put("_id", id);
		nuevoRegistro.put("tipo", type);
		nuevoRegistro.put("guardado", guardado);
		db.update("driver", nuevoRegistro, "_id="+id, null);
	}public void modificarDriverIdCambioUnidad(int id, int cambioUnidad){
		SQLiteDatabase db=getWritableDatabase();
		ContentValues nuevoRegistro=new ContentValues();
		nuevoRegistro.put("_id", id);
		nuevoRegistro.put("cambioUnidad", cambioUnidad);
		db.update("driver", nuevoRegistro, "_id="+id, null);
	}public void modificarDriverIdPasoCambioUnidad(int id, int pasoCambioUnidad){
		SQLiteDatabase db=getWritableDatabase();
		ContentValues nuevoRegistro=new ContentValues();
		nuevoRegistro.put("_id", id);
		nuevoRegistro.put("pasoCambioUnidad", pasoCambioUnidad);
		db.update("driver", nuevoRegistro, "_id="+id, null);
	}public void modificarDriverIdUnidadAnterior(int id, String unidadAnterior){
		SQLiteDatabase db=getWritableDatabase();
		ContentValues nuevoRegistro=new ContentValues();
		nuevoRegistro.put("_id", id);
		nuevoRegistro.put("unidadAnterior", unidadAnterior);
		db.update("driver", nuevoRegistro, "_id="+id, null);
	}public void modificarDriverIdUnidadKm(int id, int unidadKm){
		SQLiteDatabase db=getWritableDatabase();
		ContentValues nuevoRegistro=new ContentValues();
		nuevoRegistro.put("_id", id);
		nuevoRegistro.put("unidadKm", unidadKm);
		db.update("driver", nuevoRegistro, "_id="+id, null);
	}public void borrarDriver(int id){
		SQLiteDatabase db=getWritableDatabase();
		db.delete("driver", "_id="+id, null);
		db.close();
	}
	public Driver recuperarDriver(int id){
		SQLiteDatabase db=getReadableDatabase();
		// The fixed column list makes the indexes below line up: 0 is _id and 14 is unidadKm.
		Cursor c=db.query("driver", new String[]{"_id","nombre","unidad","inicio","termino","enterado","siete","id_cita","tipo", "escaneado", "guardado", "cambioUnidad", "pasoCambioUnidad", "unidadAnterior", "unidadKm"}, "_id="+id, null, null, null, null, null);
		Driver driver = null;
		if(c!=null){
			if(c.moveToFirst()){
				// Indexes 1 to 8 (nombre to tipo) go in as strings, so the INT flags among them
				// arrive as text, e.g. inicio 1 as "1". Indexes 9 to 12 and unidadKm (14) go in as
				// ints, unidadAnterior (13) as a string, and _id is not passed.
				driver=new Driver(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getInt(9), c.getInt(10), c.getInt(11), c.getInt(12), c.getString(13), c.getInt(14));
			}else{
				// A missing row gives a Driver of empty strings and zeros rather than null.
				driver=new Driver("", "", "", "", "", "", "", "", 0, 0, 0, 0, "", 0);
			}
		}
		c.close();
		return driver;
	}
}
