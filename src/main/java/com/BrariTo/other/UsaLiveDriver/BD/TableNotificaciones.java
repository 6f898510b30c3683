/*
 * Reads and writes rows of the servicio_tiempos table, the same table TableServicioTiempos uses,
 * each row holding an id, a service id and three time strings. Every method opens the database
 * through its own BD helper, does one insert, update, delete or query, and most of them close it
 * afterwards. Lookups by id return null when no row exists, unlike TableServicioTiempos, which
 * returns a placeholder. The notificaciones table created by BD is not touched by any method here.
 */
package com.BrariTo.other.UsaLiveDriver.BD;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BrariTo.other.UsaLiveDriver.BD.ServicioTiempos.ServicioTiempos;

public class TableNotificaciones {


    // Table name
    private String TABLE_NAME="servicio_tiempos";


    private BD connection;

    public TableNotificaciones(Context context) {
        this.connection = new BD(context);
    }


    public void insertar_SERVICIO_TIEMPOS(int id, int id_servicio, String hora_inicio, String hora_termino, String hora_enterado){
        SQLiteDatabase bd = connection.getWritableDatabase();
        if (bd != null) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("id_servicio", id_servicio);
            values.put("hora_inicio", hora_inicio);
            values.put("hora_termino", hora_termino);
            values.put("hora_enterado", hora_enterado);
            // A plain insert: the table has no key, so calling this twice with the same id stores
            // two rows.
            bd.insert(TABLE_NAME, null, values);
            bd.close();
        }

    }
    public void modificar_SERVICIO_TIEMPOS(int id, int id_servicio, String hora_inicio, String hora_termino, String hora_enterado){
        SQLiteDatabase bd = connection.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("id_servicio", id_servicio);
        values.put("hora_inicio", hora_inicio);
        values.put("hora_termino", hora_termino);
        values.put("hora_enterado", hora_enterado);
        // Every row with this id gets all four values; an id with no row changes nothing.
        bd.update(TABLE_NAME,values,"id="+id,null);
        bd.close();
    }
    public void insertar_actualizar_SERVICIO_TIEMPOS(int id, int id_servicio, String hora_inicio, String hora_termino, String hora_enterado){
        SQLiteDatabase bd = connection.getWritableDatabase();
        if (bd != null) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("id_servicio", id_servicio);
            values.put("hora_inicio", hora_inicio);
            values.put("hora_termino", hora_termino);
            values.put("hora_enterado", hora_enterado);
            // insertWithOnConflict returns -1 when the insert is ignored or fails, and only then
            // are the rows with this id updated instead.
            int resultado=(int)bd.insertWithOnConflict(TABLE_NAME, null, values,SQLiteDatabase.CONFLICT_IGNORE);
            if(resultado==-1){
                bd.update(TABLE_NAME,values,"id="+id,null);
            }
        }
    }
    /**
     * Single-column updates such as this one leave every other column of the matching rows
     * unchanged.
     */
    public void modificar_SERVICIO_TIEMPOS_hora_inicio(int id, String hora_inicio){
        SQLiteDatabase bd = connection.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("hora_inicio", hora_inicio);
        bd.update(TABLE_NAME,values,"id="+id,null);
        bd.close();
    }
    public void modificar_SERVICIO_TIEMPOS_hora_termino(int id, String hora_termino){
        SQLiteDatabase bd = connection.getWritableDatabase();
        ContentValues values = new ContentValues();        values.put("id", id);
        values.put("hora_termino", hora_termino);
        bd.update(TABLE_NAME,values,"id="+id,null);
        bd.close();
    }
    public void modificar_SERVICIO_TIEMPOS_hora_enterado(int id, String hora_enterado){
        SQLiteDatabase bd = connection.getWritableDatabase();
        ContentValues values = new ContentValues();        values.put("id", id);
        values.put("hora_enterado", hora_enterado);
        bd.update(TABLE_NAME,values,"id="+id,null);
        bd.close();
    }


    public void borrar_SERVICIO_TIEMPOS(int id){
        SQLiteDatabase bd = connection.getWritableDatabase();
        // Removes every row with this id, not just the first.
        bd.delete(TABLE_NAME,"id="+id,null);
        bd.close();
    }


    /**
     * Builds the result from the first row matching id. Other rows with the same id are ignored,
     * and an id with no row gives null.
     */
    public ServicioTiempos recuperar_SERVICIO_TIEMPOS(int id){
        SQLiteDatabase bd = this.connection.getReadableDatabase();
        Cursor cursor;
        ServicioTiempos serviciosStatus = null;
        String[] columns={"id","id_servicio","hora_inicio","hora_termino","hora_enterado"};


        // The id is an int, so the WHERE clause is built by plain concatenation, for example
        // "id=12".
        cursor=bd.query(TABLE_NAME,columns,"id="+id,null,null,null,null,null);


        // moveToFirst is false when no row matches, which leaves the result at null.
        if(cursor.moveToFirst()){
            serviciosStatus=new ServicioTiempos(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("id_servicio")),
                    cursor.getString(cursor.getColumnIndex("hora_inicio")),
                    cursor.getString(cursor.getColumnIndex("hora_termino")),
                    cursor.getString(cursor.getColumnIndex("hora_enterado"))
            );
        }


        // All values have already been copied out, so the database can be closed before the
        // cursor.
        bd.close();
        cursor.close();
        return serviciosStatus;
    }


}
