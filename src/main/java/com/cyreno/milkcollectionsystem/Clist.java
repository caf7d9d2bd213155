/*
 * Lists each collection record whose m_id matches a member, newest first, and lets the user delete
 * one after a confirm dialog. getData runs the join query, refills the parallel lists so that
 * index i in every list holds one column of the i-th result row, and installs a fresh Data
 * adapter. Data reads those lists by row position, and each row's delete handler removes the
 * record by its c_id and calls getData again so the list shows the table's new contents. The lists
 * are the only state shared between the query and the adapter.
 */
package com.cyreno.milkcollectionsystem;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Clist extends AppCompatActivity {
    /**
     * Opened once in onCreate and used both for the read in getData and for the write in the
     * delete handler.
     */
    Database db;
    TextView name,time,litre,fat,snf,id,type,date;
    /**
     * Parallel lists filled in the same loop, so each holds one entry per result row and all
     * entries at one index belong to the same record.
     */
    ArrayList<String> m_name=new ArrayList<>();
    ArrayList<String> c_id=new ArrayList<>();
    ArrayList<String> c_name=new ArrayList<>();
    ArrayList<String> c_time=new ArrayList<>();
    ArrayList<String> c_litre=new ArrayList<>();
    ArrayList<String> c_fat=new ArrayList<>();
    ArrayList<String> c_snf=new ArrayList<>();
    ArrayList<String> c_type=new ArrayList<>();
    ArrayList<String> c_date=new ArrayList<>();
    ArrayList<String> m_id=new ArrayList<>();
    ImageView delete;
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clist);

        db=new Database(this);
        lv=(ListView)findViewById(R.id.list1);

        getData();
    }

    /**
     * Clearing before refilling lets this run again after a delete without duplicating rows; any
     * earlier contents are dropped.
     */
    public void getData()
    {
        SQLiteDatabase sd=db.getReadableDatabase();
        // Column indices used below: 0 m_id, 1 m_name, 2 c_id, 3 c_time, 4 c_date, 5 c_type, 6
        // c_litre, 7 c_fat, 8 c_snf. Since c_id is an autoincrement key, sorting it descending
        // puts the most recently inserted record first.
        Cursor c=sd.rawQuery("SELECT collection.m_id,m_name, c_id,c_time,c_date,c_type,c_litre,c_fat,c_snf FROM collection_details AS collection INNER JOIN member_details AS member ON member.m_id=collection.m_id ORDER BY c_id DESC",null);
        m_id.clear();
        c_id.clear();
        m_name.clear();
        c_time.clear();
        c_litre.clear();
        c_fat.clear();
        c_snf.clear();
        c_type.clear();
        c_name.clear();
        c_date.clear();

        // moveToFirst is false for an empty result, so the lists stay empty and the list view
        // shows no rows.
        if(c.moveToFirst()) {
            do
            {
                c_id.add(c.getString(2));
                m_id.add(c.getString(0));
                m_name.add(c.getString(1));
                c_time.add(c.getString(3));
                c_type.add(c.getString(5));
                c_litre.add(c.getString(6));
                c_snf.add(c.getString(8));
                c_fat.add(c.getString(7));
                c_date.add(c.getString(4));
            }
            while (c.moveToNext());
        }
        c.close();

        // A new adapter is set on every call instead of notifying the old one, so the view always
        // reads the freshly filled lists.
        lv.setAdapter(new Data());

    }

    public class Data extends BaseAdapter
    {
        LayoutInflater inf = getLayoutInflater();

        @Override
        public int getCount() {
            // Row count comes from c_id; the other lists have the same size because the loop adds
            // to all of them together.
            return c_id.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh row view is inflated on every call; convertView is not reused.
            View v = inf.inflate(R.layout.citem, null);
            final TextView id_id=(TextView)v.findViewById(R.id.textView27);
            final TextView name_n=(TextView)v.findViewById(R.id.textView20);
            final TextView time_t=(TextView)v.findViewById(R.id.textView24);
            final TextView type_ty=(TextView)v.findViewById(R.id.textView22);
            final TextView liter_l=(TextView)v.findViewById(R.id.textView25);
            final TextView fat_f=(TextView)v.findViewById(R.id.textView23);
            final TextView snf_s=(TextView)v.findViewById(R.id.textView26);
            final TextView date_d=(TextView)v.findViewById(R.id.textView21);

            name=(TextView) findViewById(R.id.textView14);
            delete=(ImageView)v.findViewById(R.id.delete);
            fat=(TextView) findViewById(R.id.textView19);
            snf=(TextView) findViewById(R.id.textView18);
            litre=(TextView) findViewById(R.id.textView16);
            name_n.setText(m_name.get(position));
            // The row shows the member id, while the collection id is kept only in c_id for
            // deletion.
            id_id.setText(m_id.get(position));
            time_t.setText(c_time.get(position));
            liter_l.setText(c_litre.get(position));
            snf_s.setText(c_snf.get(position));
            type_ty.setText(c_type.get(position));
            fat_f.setText(c_fat.get(position));
            date_d.setText(c_date.get(position));

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(Clist.this)
                            .setIcon(android.R.drawable.ic_menu_delete)
                            .setTitle("Confirm  Delete");

                    mBuilder.setMessage("Are you sure you want to delete?");
                    mBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is closed first, then the delete and the reload run.
                            dialog.dismiss();
                            SQLiteDatabase sd=db.getWritableDatabase();

                            // position is fixed when the row view is built, so it picks that row's
                            // key; with rows c_id 7, 5, 3, the row at position 1 deletes c_id 5.
                            String str_id=c_id.get(position);
                            // delete returns the number of rows removed; a count of zero means no
                            // row with that c_id was found, and the list is not reloaded.
                            if(sd.delete("collection_details","c_id=?",new String[]{str_id})>0)
                            {

                                Toast.makeText(getApplicationContext(),"Deleted",Toast.LENGTH_SHORT).show();
                                getData();
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(),"Not Deleted",Toast.LENGTH_LONG).show();
                            }
                        }
                    }).setNegativeButton("No", null).show();



                }
            });
            return  v;
        }
    }
}
