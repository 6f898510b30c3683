/*
 * Tallies counts of bills in five face values (5, 10, 20, 50 and 100) and keeps their combined
 * value current. Each face value has an add button, a subtract button and an editable count field.
 * Clicks change a field by one, and one TextWatcher shared by all five fields calls setTotal after
 * every change, whether typed or set in code. setTotal turns empty or negative counts into "0",
 * writes the sum to a TextView in the host activity's layout, and passes a CAD built from that sum
 * and the counts to Session.setCad. onViewCreated must fill every field before any click or edit
 * reaches setTotal.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.BrariTo.other.UsaLiveDriver.Balance.Objects.CAD;

import java.math.BigInteger;

/**
 * The fragment is the click listener for all ten buttons, and onClick finds the face value by
 * comparing the clicked view with the stored button fields.
 */
public class BalanceCADFragment extends Fragment implements View.OnClickListener {

    private ImageButton addCincoDolar;
    private ImageButton addDiezDolar;
    private ImageButton addVeinteDolar;
    private ImageButton addCincuentaDolar;
    private ImageButton addCienDolar;

    private ImageButton subCincoDolar;
    private ImageButton subDiezDolar;
    private ImageButton subVeinteDolar;
    private ImageButton subCincuentaDolar;
    private ImageButton subCienDolar;

    private EditText countCincoDolar;
    private EditText countDiezDolar;
    private EditText countVeinteDolar;
    private EditText countCincuentaDolar;
    private EditText countCienDolar;

    /**
     * One instance is attached to all five count fields, so a change to any one of them recomputes
     * the whole total. The resets to "0" inside setTotal fire this watcher again and nest one more
     * setTotal call, which stops because the field then reads "0".
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setTotal();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("BALANCE-CAD", "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_balance_cad, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addCincoDolar = view.findViewById(R.id.fiveDollarAdd);
        addDiezDolar = view.findViewById(R.id.teenDollarAdd);
        addVeinteDolar = view.findViewById(R.id.twentyDollarAdd);
        addCincuentaDolar = view.findViewById(R.id.fiftyDollarAdd);
        addCienDolar = view.findViewById(R.id.hundredDollarAdd);

        addCincoDolar.setOnClickListener(this);
        addDiezDolar.setOnClickListener(this);
        addVeinteDolar.setOnClickListener(this);
        addCincuentaDolar.setOnClickListener(this);
        addCienDolar.setOnClickListener(this);

        countCincoDolar = view.findViewById(R.id.fiveDollarCount);
        countDiezDolar = view.findViewById(R.id.teenDollarCount);
        countVeinteDolar = view.findViewById(R.id.twentyDollarCount);
        countCincuentaDolar = view.findViewById(R.id.fiftyDollarCount);
        countCienDolar = view.findViewById(R.id.hundredDollarCount);

        // The counts are seeded before the watcher is attached below, so these setText calls do
        // not run setTotal; the explicit call further down produces the first total.
        countCincoDolar.setText("0");
        countDiezDolar.setText("0");
        countVeinteDolar.setText("0");
        countCincuentaDolar.setText("0");
        countCienDolar.setText("0");

        countCincoDolar.addTextChangedListener(watcher);
        countDiezDolar.addTextChangedListener(watcher);
        countVeinteDolar.addTextChangedListener(watcher);
        countCincuentaDolar.addTextChangedListener(watcher);
        countCienDolar.addTextChangedListener(watcher);

        subCincoDolar = view.findViewById(R.id.fiveDollarSub);
        subDiezDolar = view.findViewById(R.id.teenDollarSub);
        subVeinteDolar = view.findViewById(R.id.twentyDollarSub);
        subCincuentaDolar = view.findViewById(R.id.fiftyDollarSub);
        subCienDolar = view.findViewById(R.id.hundredDollarSub);

        subCincoDolar.setOnClickListener(this);
        subDiezDolar.setOnClickListener(this);
        subVeinteDolar.setOnClickListener(this);
        subCincuentaDolar.setOnClickListener(this);
        subCienDolar.setOnClickListener(this);

        // Publishes the starting total of 0.0 and an all-zero CAD, since no watcher fired during
        // the seeding above.
        setTotal();

        Log.e("BALANCE-CAD", "SETEANDO CANADAS EN 0");

    }

    @Override
    public void onClick(View v) {
        // The branches are plain if statements, but each compares v by reference with a different
        // button, so a click runs only the matching one. The setText in a branch already fires the
        // watcher and so setTotal; the explicit call after it recomputes the same total a second
        // time.
        if (v == addCincoDolar) {
            // BigInteger takes a whole number of any size here. Any earlier setTotal has already
            // turned an empty or negative field into "0".
            BigInteger nuevoValor = new BigInteger(countCincoDolar.getText().toString()).add(BigInteger.ONE);
            countCincoDolar.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == addDiezDolar) {
            BigInteger nuevoValor = new BigInteger(countDiezDolar.getText().toString()).add(BigInteger.ONE);
            countDiezDolar.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == addVeinteDolar) {
            BigInteger nuevoValor = new BigInteger(countVeinteDolar.getText().toString()).add(BigInteger.ONE);
            countVeinteDolar.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == addCincuentaDolar) {
            BigInteger nuevoValor = new BigInteger(countCincuentaDolar.getText().toString()).add(BigInteger.ONE);
            countCincuentaDolar.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == addCienDolar) {
            BigInteger nuevoValor = new BigInteger(countCienDolar.getText().toString()).add(BigInteger.ONE);
            countCienDolar.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        // Subtracting at "0" writes "-1"; the watcher's setTotal sees a negative count and resets
        // the field to "0". Example: count 0, one press, the field briefly holds -1, ends at 0,
        // and the total is unchanged.
        if (v == subCincoDolar) {
            BigInteger nuevoValor = new BigInteger(countCincoDolar.getText().toString()).subtract(BigInteger.ONE);
            countCincoDolar.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == subDiezDolar) {
            BigInteger nuevoValor = new BigInteger(countDiezDolar.getText().toString()).subtract(BigInteger.ONE);
            countDiezDolar.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == subVeinteDolar) {
            BigInteger nuevoValor = new BigInteger(countVeinteDolar.getText().toString()).subtract(BigInteger.ONE);
            countVeinteDolar.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == subCincuentaDolar) {
            BigInteger nuevoValor = new BigInteger(countCincuentaDolar.getText().toString()).subtract(BigInteger.ONE);
            countCincuentaDolar.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == subCienDolar) {
            BigInteger nuevoValor = new BigInteger(countCienDolar.getText().toString()).subtract(BigInteger.ONE);
            countCienDolar.setText(String.valueOf(nuevoValor));

            setTotal();
        }
    }

    private void setTotal() {

        // The label is looked up in the activity's views, not this fragment's, so the host layout
        // must contain it whenever setTotal runs.
        TextView textTotal = getActivity().findViewById(R.id.totalCAD);

        // The empty test comes first so the short-circuit keeps Double.parseDouble away from an
        // empty string. A reset's setText runs a nested setTotal to completion before this call
        // moves on to the next field.
        if (countCincoDolar.getText().toString().equals("") || Double.parseDouble(countCincoDolar.getText().toString()) < 0) {
            countCincoDolar.setText("0");
        }
        if (countDiezDolar.getText().toString().equals("") || Double.parseDouble(countDiezDolar.getText().toString()) < 0) {
            countDiezDolar.setText("0");
        }
        if (countVeinteDolar.getText().toString().equals("") || Double.parseDouble(countVeinteDolar.getText().toString()) < 0) {
            countVeinteDolar.setText("0");
        }
        if (countCincuentaDolar.getText().toString().equals("") || Double.parseDouble(countCincuentaDolar.getText().toString()) < 0) {
            countCincuentaDolar.setText("0");
        }
        if (countCienDolar.getText().toString().equals("") || Double.parseDouble(countCienDolar.getText().toString()) < 0) {
            countCienDolar.setText("0");
        }

        // Example: counts 2, 0, 1, 0, 1 give 2*5 + 1*20 + 1*100 = 130.0, which String.valueOf
        // shows as "130.0".
        double total = (Double.parseDouble(countCincoDolar.getText().toString()) * 5) + (Double.parseDouble(countDiezDolar.getText().toString()) * 10) + (Double.parseDouble(countVeinteDolar.getText().toString()) * 20) + (Double.parseDouble(countCincuentaDolar.getText().toString()) * 50) + (Double.parseDouble(countCienDolar.getText().toString()) * 100);
        textTotal.setText(String.valueOf(total));

        // The counts are re-read after the resets, and the CAD gets the total followed by the five
        // counts in ascending face-value order. A new object reaches Session.setCad on every
        // recompute.
        CAD cad = new CAD(total, Double.parseDouble(countCincoDolar.getText().toString()), Double.parseDouble(countDiezDolar.getText().toString()), Double.parseDouble(countVeinteDolar.getText().toString()), Double.parseDouble(countCincuentaDolar.getText().toString()), Double.parseDouble(countCienDolar.getText().toString()));
        Session.setCad(cad);
    }
}
