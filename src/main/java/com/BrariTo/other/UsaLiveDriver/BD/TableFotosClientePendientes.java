/*
 * Reads and writes the fotos_pendientes queue of photos waiting to be uploaded, turning rows into
 * FotosPendientes objects. Each method opens the database through the BD helper made in the
 * constructor and does one insert, update, delete or query. Inserting a row also schedules
 * TaskFotosPendientes both as a one-off and as repeating work. The context is kept only for that
 * scheduling.
 */
package com.BrariTo.other.UsaLiveDriver.BD;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.BrariTo.other.UsaLiveDriver.CamaraFotosCliente.FotosPendientes;
import com.BrariTo.other.UsaLiveDriver.CamaraFotosCliente.TaskFotosPendientes;

import java.util.ArrayList;
import java.util.List;

public class TableFotosClientePendientes {


    // Table name
    private String TABLE_NAME="fotos_pendientes";


    private BD connection;
    private Context context;

    public TableFotosClientePendientes(Context context) {
        this.connection = new BD(context);
        this.context = context;
    }



    /**
     * destino is "bucket/folder", where TaskFotosPendientes retries the upload; each queued row
     * schedules that task.
     */
    public void insertar_FOTOS_PENDIENTES(String uri, int estatus, int real_id, String destino){
        SQLiteDatabase bd = connection.getWritableDatabase();
        if (bd != null) {
            ContentValues values = new ContentValues();
            values.put("uri", uri);
            values.put("estatus", estatus);
            values.put("real_id", real_id);
            values.put("destino", destino);
            // id is left out so SQLite assigns the next autoincrement value.
            bd.insert(TABLE_NAME, null, values);
            bd.close();
            // insert reports failure by returning -1 rather than throwing, so both schedules are
            // made even when the row was not written.
            TaskFotosPendientes.scheduleOneOff(context);
            TaskFotosPendientes.scheduleRepeat(context);
        }

    }
    /**
     * destino is not in the values, so an update keeps the stored destination; id is written back
     * with the same value it is matched on.
     */
    public void modificar_FOTOS_PENDIENTES(int id, String uri, int estatus, int real_id){
        SQLiteDatabase bd = connection.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("uri", uri);
        values.put("estatus", estatus);
        values.put("real_id", real_id);
        // Only the row whose id equals the argument changes; an id with no row changes nothing.
        bd.update(TABLE_NAME,values,"id="+id,null);
        bd.close();
    }
    public void modificar_FOTOS_PENDIENTES_estatus(int id, int estatus){
        SQLiteDatabase bd = connection.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("estatus", estatus);
        bd.update(TABLE_NAME,values,"id="+id,null);
        bd.close();
    }
    public void insertar_actualizar_FOTOS_PENDIENTES(int id, String uri, int estatus, int real_id){
        SQLiteDatabase bd = connection.getWritableDatabase();
        if (bd != null) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("uri", uri);
            values.put("estatus", estatus);
            values.put("real_id", real_id);
            // CONFLICT_IGNORE makes an existing id return -1 instead of throwing, and the row is
            // then updated. For example, with row 5 present, id 5 is updated; with no row 5, a row
            // with id 5 is inserted and its destino stays null.
            int resultado=(int)bd.insertWithOnConflict(TABLE_NAME, null, values,SQLiteDatabase.CONFLICT_IGNORE);
            if(resultado==-1){
                bd.update(TABLE_NAME,values,"id="+id,null);
            }
        }
    }
    public void borrar_FOTOS_PENDIENTES(int id){
        SQLiteDatabase bd = connection.getWritableDatabase();
        bd.delete(TABLE_NAME,"id="+id,null);
        bd.close();
    }

    public void borrar_FOTOS_PENDIENTES_uri(String uri){
        SQLiteDatabase bd = connection.getWritableDatabase();
        // The uri is bound as an argument, and every row with that uri is deleted.
        bd.delete(TABLE_NAME,"uri=?",new String[]{String.valueOf(uri)});
        bd.close();
    }

    /**
     * condicion is an SQL WHERE clause without the keyword, for example "estatus=0"; null selects
     * every row, and no match gives an empty list.
     */
    public List<FotosPendientes> recuperar_FOTOS_PENDIENTES(String condicion){
        List<FotosPendientes> fotosPendientesList = new ArrayList<>();
        SQLiteDatabase bd = this.connection.getReadableDatabase();
        Cursor cursor;

        String[] columns={"id","uri","estatus","real_id","destino"};


        // Column order here has no effect on the result, because each value is looked up by column
        // name.
        cursor=bd.query(TABLE_NAME,columns,condicion,null,null,null,null,null);

        try{
            if(cursor.moveToFirst()){

                while(!cursor.isAfterLast()){

                    fotosPendientesList.add(new FotosPendientes(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("uri")),
                            cursor.getInt(cursor.getColumnIndex("estatus")),
                            cursor.getInt(cursor.getColumnIndex("real_id")),
                            cursor.getString(cursor.getColumnIndex("destino"))));

                    cursor.moveToNext();
                }
            }
        }catch(Exception e){

            // Any error while reading is logged, and the rows already read are still returned.
            Log.e("S3-pendientes-table",e.getMessage());


        }




        bd.close();
        return fotosPendientesList;
    }







}
