/*
 * Records one milk collection for a member. The user enters a member id, and the member's name is
 * looked up in member_details either when the id field loses focus or when Find is pressed. The
 * user then picks the time and milk type from two spinners and enters litres, SNF and FAT. Add
 * checks each input in turn and, once all are present, inserts one row into collection_details
 * stamped with the date computed in onCreate. Lookup and insert share the same Database helper and
 * the name field: the name check in Add points the user back to the lookup when it is empty.
 */
package com.cyreno.milkcollectionsystem;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class Collection extends Activity {

    Spinner sp1,sp2;
    /**
     * Set once in onCreate, so a screen left open past midnight keeps the date it opened with.
     */
    int dd,mm,yy;
    Button add,find;
    Database db;
    ArrayList <String> m_id=new ArrayList<String>();
    ArrayList <String> m_name=new ArrayList<String>();
    EditText id,ml,ft,sn;
    TextView time,name,date,milktype,milkliter,fat,snf;
    /**
     * Index 0 in both arrays is a prompt, so spinner position 0 means no real choice has been
     * made; the Add checks rely on this.
     */
    String arr[]={"Select Time","Morning","Evening"};
    String arr1[]={"Select Type","Buffalo","Cow"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection);
        date=(TextView) findViewById(R.id.txtDate);
        id=(EditText) findViewById(R.id.editText4);
        ml=(EditText) findViewById(R.id.editText8);
        sn=(EditText) findViewById(R.id.editText10);
        ft=(EditText) findViewById(R.id.editText9);
        name=(TextView) findViewById(R.id.editText5);
        milktype=(TextView) findViewById(R.id.textView8);
        milkliter=(TextView) findViewById(R.id.textView9);
        snf=(TextView) findViewById(R.id.textView11);
        fat=(TextView) findViewById(R.id.textView10);
        time=(TextView)findViewById(R.id.textView7);

        add=(Button) findViewById(R.id.button3);
        find=(Button) findViewById(R.id.button2);
        sp1=(Spinner) findViewById(R.id.spinner2);
        sp2=(Spinner) findViewById(R.id.spinner);
        db=new Database(this);

        Calendar cal=Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1 when the text is built; month index 2 is
        // shown as 3.
        dd=cal.get(Calendar.DATE);
        mm=cal.get(Calendar.MONTH);
        yy=cal.get(Calendar.YEAR);
        // The text keeps its trailing space, and Add stores this exact string as c_date.
        date.setText(dd+"-"+(mm+1)+"-"+yy+" ");

        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Shows a hint only when the spinner sits on the prompt at position 0.
                if(!arr[i].equals("Morning") && (!arr[i].equals("Evening")) && sp1.getSelectedItemPosition()==0)
                {
                    Toast.makeText(getApplicationContext(),"Please Select Time",Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same hint logic as the time spinner, applied to the milk type prompt.
                if(!arr1[i].equals("Buffalo") && (!arr1[i].equals("Cow")) && sp2.getSelectedItemPosition()==0)
                {
                    Toast.makeText(getApplicationContext(),"Please Select Type",Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The spinners get their items only here, after their listeners are attached.
        ArrayAdapter<String> adp=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,arr);
        sp1.setAdapter(adp);
        ArrayAdapter<String> adp1=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,arr1);
        sp2.setAdapter(adp1);


        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_name = name.getText().toString();
                String str_ml = ml.getText().toString();
                String str_sn = sn.getText().toString();
                String str_ft = ft.getText().toString();

                // The checks run in order and only the first empty field or spinner left on its
                // prompt is reported on each click.
                if (id.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Enter Id", Toast.LENGTH_SHORT).show();
                } else if (str_name.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Click on Find Member", Toast.LENGTH_SHORT).show();
                } else if (str_ml.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Enter Milk in liter", Toast.LENGTH_SHORT).show();
                } else if (str_sn.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Enter SNF", Toast.LENGTH_SHORT).show();
                } else if (str_ft.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Enter FAT", Toast.LENGTH_SHORT).show();
                } else if (sp1.getSelectedItemPosition() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Select Time", Toast.LENGTH_SHORT).show();
                } else if (sp2.getSelectedItemPosition() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Select Type", Toast.LENGTH_SHORT).show();
                } else {

                    // c_name stores a copy of the member's name in the collection row, and m_id
                    // links the row back to member_details.
                    ContentValues cv = new ContentValues();
                    cv.put("c_name", name.getText().toString());
                    // The stored time and type are the selected item text, such as "Morning" or
                    // "Cow", never the position.
                    cv.put("c_time", sp1.getSelectedItem().toString());
                    cv.put("c_type", sp2.getSelectedItem().toString());
                    cv.put("c_litre", ml.getText().toString());
                    cv.put("c_fat", ft.getText().toString());
                    cv.put("c_snf", sn.getText().toString());
                    cv.put("m_id", id.getText().toString());
                    cv.put("c_date", date.getText().toString());

                    SQLiteDatabase sd = db.getWritableDatabase();
                    // insert returns the new row id, or -1 when the insert fails, which sends
                    // control to the else branch.
                    Long rowId = sd.insert("collection_details", null, cv);
                    if (rowId > 0) {
                        Toast.makeText(getApplicationContext(), " Record Added Successfully ", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter all details ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The lookup runs only when focus leaves the id field (b is false), not when it
                // arrives.
                if (!b) {

                    if(id.getText().toString().trim().length()==0)
                    {
                        Toast.makeText(getApplicationContext(),"Please Enter id",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        SQLiteDatabase sd = db.getReadableDatabase();
                        // The id is passed as a bound argument; only the name column of the first
                        // matching row is used.
                        Cursor c = sd.rawQuery("SELECT m_id, m_name FROM member_details WHERE m_id=?", new String[]{id.getText().toString()});
                        if (c.moveToFirst()) {
                            name.setText(c.getString(1));
                        } else {
                            // Clearing the name removes a name left over from an earlier valid id,
                            // so Add then stops at its name check.
                            name.setText("");
                            Toast.makeText(getApplicationContext(), "Please Enter Valid id", Toast.LENGTH_SHORT).show();

                        }
                        c.close();
                    }
                }
            }
            });
        // Runs the same lookup as the focus listener on demand; only the error message differs.
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(id.getText().toString().trim().length()==0)
                {
                    Toast.makeText(getApplicationContext(),"Please Enter id",Toast.LENGTH_SHORT).show();
                }
                else {
                    SQLiteDatabase sd = db.getReadableDatabase();
                    Cursor c = sd.rawQuery("SELECT m_id, m_name FROM member_details WHERE m_id=?", new String[]{id.getText().toString()});
                    if (c.moveToFirst()) {
                        name.setText(c.getString(1));
                    } else {
                        name.setText("");
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Code", Toast.LENGTH_SHORT).show();
                    }
                    c.close();
                }
            }
        });


    }
}
