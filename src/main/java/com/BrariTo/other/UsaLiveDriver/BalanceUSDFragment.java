/*
 * Tallies a cash count of US banknotes in seven denominations (1, 2, 5, 10, 20, 50, 100) and keeps
 * a running dollar total. Each denomination has a plus button, a minus button and an editable
 * count field. Clicks change a count through BigInteger arithmetic, and any edit to a field,
 * whether typed or set by code, fires a shared TextWatcher that calls setTotal. setTotal clamps
 * empty or negative counts to zero, writes the total into a view owned by the host activity, and
 * stores the total and every count in Session as a USD object. The fields are filled in
 * onViewCreated, so onClick and setTotal need that to have run first.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.BrariTo.other.UsaLiveDriver.Balance.Objects.USD;

import java.math.BigInteger;

/**
 * The fragment itself is the click listener for all fourteen plus and minus buttons, and onClick
 * tells them apart by reference.
 */
public class BalanceUSDFragment extends Fragment implements View.OnClickListener {
    /**
     * Plus buttons, one per denomination; onClick matches the clicked view against these by
     * identity.
     */
    private ImageButton addUnDolar;
    private ImageButton addDosDolar;
    private ImageButton addCincoDolar;
    private ImageButton addDiezDolar;
    private ImageButton addVeinteDolar;
    private ImageButton addCincuentaDolar;
    private ImageButton addCienDolar;
    /**
     * Count fields holding the number of notes of each denomination as text; they are the only
     * place this fragment keeps the counts.
     */
    private EditText countUnDolar;
    private EditText countDosDolar;
    private EditText countCincoDolar;
    private EditText countDiezDolar;
    private EditText countVeinteDolar;
    private EditText countCincuentaDolar;
    private EditText countCienDolar;
    /**
     * Minus buttons, matched in onClick the same way as the plus buttons.
     */
    private ImageButton subUnDolar;
    private ImageButton subDosDolar;
    private ImageButton subCincoDolar;
    private ImageButton subDiezDolar;
    private ImageButton subVeinteDolar;
    private ImageButton subCincuentaDolar;
    private ImageButton subCienDolar;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("BALANCE-USD", "onCreate");
    }

    /**
     * Inflates without attaching to the container, leaving that to the fragment manager.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_balance_usd, container, false);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addUnDolar = view.findViewById(R.id.oneDollarAdd);
        addDosDolar = view.findViewById(R.id.twoDollarAdd);
        addCincoDolar = view.findViewById(R.id.fiveDollarAdd);
        addDiezDolar = view.findViewById(R.id.teenDollarAdd);
        addVeinteDolar = view.findViewById(R.id.twentyDollarAdd);
        addCincuentaDolar = view.findViewById(R.id.fiftyDollarAdd);
        addCienDolar = view.findViewById(R.id.hundredDollarAdd);
        addUnDolar.setOnClickListener(this);
        addDosDolar.setOnClickListener(this);
        addCincoDolar.setOnClickListener(this);
        addDiezDolar.setOnClickListener(this);
        addVeinteDolar.setOnClickListener(this);
        addCincuentaDolar.setOnClickListener(this);
        addCienDolar.setOnClickListener(this);

        countUnDolar = view.findViewById(R.id.oneDollarCount);
        countDosDolar = view.findViewById(R.id.twoDollarCount);
        countCincoDolar = view.findViewById(R.id.fiveDollarCount);
        countDiezDolar = view.findViewById(R.id.teenDollarCount);
        countVeinteDolar = view.findViewById(R.id.twentyDollarCount);
        countCincuentaDolar = view.findViewById(R.id.fiftyDollarCount);
        countCienDolar = view.findViewById(R.id.hundredDollarCount);

        // Counts are set to "0" before the watcher is attached, so these writes do not trigger
        // setTotal; the explicit call at the end of this method computes the first total.
        countUnDolar.setText("0");
        countDosDolar.setText("0");
        countCincoDolar.setText("0");
        countDiezDolar.setText("0");
        countVeinteDolar.setText("0");
        countCincuentaDolar.setText("0");
        countCienDolar.setText("0");

        // One watcher instance serves all seven fields, so a change in any of them recomputes the
        // whole total rather than just its own line.
        countUnDolar.addTextChangedListener(watcher);
        countDosDolar.addTextChangedListener(watcher);
        countCincoDolar.addTextChangedListener(watcher);
        countDiezDolar.addTextChangedListener(watcher);
        countVeinteDolar.addTextChangedListener(watcher);
        countCincuentaDolar.addTextChangedListener(watcher);
        countCienDolar.addTextChangedListener(watcher);


        subUnDolar = view.findViewById(R.id.oneDollarSub);
        subDosDolar = view.findViewById(R.id.twoDollarSub);
        subCincoDolar = view.findViewById(R.id.fiveDollarSub);
        subDiezDolar = view.findViewById(R.id.teenDollarSub);
        subVeinteDolar = view.findViewById(R.id.twentyDollarSub);
        subCincuentaDolar = view.findViewById(R.id.fiftyDollarSub);
        subCienDolar = view.findViewById(R.id.hundredDollarSub);
        subUnDolar.setOnClickListener(this);
        subDosDolar.setOnClickListener(this);
        subCincoDolar.setOnClickListener(this);
        subDiezDolar.setOnClickListener(this);
        subVeinteDolar.setOnClickListener(this);
        subCincuentaDolar.setOnClickListener(this);
        subCienDolar.setOnClickListener(this);
        // Publishes the initial 0.0 total to the activity's view and to Session; this needs the
        // fragment attached to its activity so getActivity() is not null.
        setTotal();

        Log.e("BALANCE-USD", "SETEANDO DOLARES EN 0");
    }
    /**
     * Each branch parses the field's current text, adds or subtracts one, and writes it back. The
     * setText call fires the watcher, which already runs setTotal, so the explicit setTotal that
     * follows makes each click compute the total twice. Text that is not a whole number makes the
     * BigInteger constructor throw NumberFormatException.
     */
    public void onClick(View v) {
        if (v == addUnDolar) {
            BigInteger count = new BigInteger(countUnDolar.getText().toString()).add(BigInteger.ONE);
            countUnDolar.setText(String.valueOf(count));
            setTotal();
        }
        if (v == addDosDolar) {
            BigInteger count = new BigInteger(countDosDolar.getText().toString()).add(BigInteger.ONE);
            countDosDolar.setText(String.valueOf(count));
            setTotal();
        }
        if (v == addCincoDolar) {
            BigInteger count = new BigInteger(countCincoDolar.getText().toString()).add(BigInteger.ONE);
            countCincoDolar.setText(String.valueOf(count));
            setTotal();
        }
        if (v == addDiezDolar) {
            BigInteger count = new BigInteger(countDiezDolar.getText().toString()).add(BigInteger.ONE);
            countDiezDolar.setText(String.valueOf(count));
            setTotal();
        }
        if (v == addVeinteDolar) {
            BigInteger count = new BigInteger(countVeinteDolar.getText().toString()).add(BigInteger.ONE);
            countVeinteDolar.setText(String.valueOf(count));
            setTotal();
        }
        if (v == addCincuentaDolar) {
            BigInteger count = new BigInteger(countCincuentaDolar.getText().toString()).add(BigInteger.ONE);
            countCincuentaDolar.setText(String.valueOf(count));
            setTotal();
        }
        if (v == addCienDolar) {
            BigInteger count = new BigInteger(countCienDolar.getText().toString()).add(BigInteger.ONE);
            countCienDolar.setText(String.valueOf(count));
            setTotal();
        }



        //SUB
        if (v == subUnDolar) {
            // Subtraction has no lower bound here: a count of 0 becomes -1, then the watcher's
            // call to setTotal sees a negative value and writes "0" back, so the field ends at 0.
            BigInteger count = new BigInteger(countUnDolar.getText().toString()).subtract(BigInteger.ONE);
            countUnDolar.setText(String.valueOf(count));
            setTotal();
        }
        if (v == subDosDolar) {
            BigInteger count = new BigInteger(countDosDolar.getText().toString()).subtract(BigInteger.ONE);
            countDosDolar.setText(String.valueOf(count));
            setTotal();
        }
        if (v == subCincoDolar) {
            BigInteger count = new BigInteger(countCincoDolar.getText().toString()).subtract(BigInteger.ONE);
            countCincoDolar.setText(String.valueOf(count));
            setTotal();
        }
        if (v == subDiezDolar) {
            BigInteger count = new BigInteger(countDiezDolar.getText().toString()).subtract(BigInteger.ONE);
            countDiezDolar.setText(String.valueOf(count));
            setTotal();
        }
        if (v == subVeinteDolar) {
            BigInteger count = new BigInteger(countVeinteDolar.getText().toString()).subtract(BigInteger.ONE);
            countVeinteDolar.setText(String.valueOf(count));
            setTotal();
        }
        if (v == subCincuentaDolar) {
            BigInteger count = new BigInteger(countCincuentaDolar.getText().toString()).subtract(BigInteger.ONE);
            countCincuentaDolar.setText(String.valueOf(count));
            setTotal();
        }
        if (v == subCienDolar) {
            BigInteger count = new BigInteger(countCienDolar.getText().toString()).subtract(BigInteger.ONE);
            countCienDolar.setText(String.valueOf(count));
            setTotal();
        }


    }

    /**
     * Normalises every count field, then recomputes the dollar total and pushes it to the screen
     * and to Session. A reset calls setText on a field that carries the watcher, so setTotal
     * re-enters once; the nested call finds "0" and changes nothing, so the recursion stops after
     * one level.
     */
    private void setTotal() {
        // The total view is looked up in the host activity, not in this fragment's layout, so it
        // must exist in the layout of any activity that hosts this fragment.
        TextView totalUsd = getActivity().findViewById(R.id.totalUSD);
        double total= 0.0;
        // The || short-circuits, so an empty field, for example after the user deletes its text,
        // is reset to "0" without reaching Double.parseDouble, which would throw on an empty
        // string; negative values are reset too.
        if (countUnDolar.getText().toString().equals("") ||  Double.parseDouble(countUnDolar.getText().toString()) < 0) {
            countUnDolar.setText("0");
        }
        if (countDosDolar.getText().toString().equals("") ||  Double.parseDouble(countDosDolar.getText().toString()) < 0) {
            countDosDolar.setText("0");
        }
        if (countCincoDolar.getText().toString().equals("") ||  Double.parseDouble(countCincoDolar.getText().toString()) < 0) {
            countCincoDolar.setText("0");
        }
        if (countDiezDolar.getText().toString().equals("") ||  Double.parseDouble(countDiezDolar.getText().toString()) < 0) {
            countDiezDolar.setText("0");
        }
        if (countVeinteDolar.getText().toString().equals("") ||  Double.parseDouble(countVeinteDolar.getText().toString()) < 0) {
            countVeinteDolar.setText("0");
        }
        if (countCincuentaDolar.getText().toString().equals("") ||  Double.parseDouble(countCincuentaDolar.getText().toString()) < 0) {
            countCincuentaDolar.setText("0");
        }
        if (countCienDolar.getText().toString().equals("") ||  Double.parseDouble(countCienDolar.getText().toString()) < 0) {
            countCienDolar.setText("0");
        }


        // Weighted sum of counts times face value: for example, 3 ones, 1 five and 2 twenties give
        // 3*1 + 1*5 + 2*20 = 48.0.
        total = (Double.parseDouble(countUnDolar.getText().toString()) * 1.0) +
                (Double.parseDouble(countDosDolar.getText().toString()) * 2.0) +
                (Double.parseDouble(countCincoDolar.getText().toString()) * 5.0) +
                (Double.parseDouble(countDiezDolar.getText().toString()) * 10.0) +
                (Double.parseDouble(countVeinteDolar.getText().toString()) * 20.0) +
                (Double.parseDouble(countCincuentaDolar.getText().toString()) * 50.0) +
                (Double.parseDouble(countCienDolar.getText().toString()) * 100.0);
        // The total is shown in Double's string form, for example "48.0"; the same total and each
        // count as a double are then stored through Session.setUsd on every recomputation.
        totalUsd.setText(String.valueOf(total));

        //session
        Session.setUsd(new USD(total,
                Double.parseDouble(countUnDolar.getText().toString()),
                Double.parseDouble(countDosDolar.getText().toString()),
                Double.parseDouble(countCincoDolar.getText().toString()),
                Double.parseDouble(countDiezDolar.getText().toString()),
                Double.parseDouble(countVeinteDolar.getText().toString()),
                Double.parseDouble(countCincuentaDolar.getText().toString()),
                Double.parseDouble(countCienDolar.getText().toString())
                ));
    }

    /**
     * Only afterTextChanged acts: it recomputes after each completed edit, so every keystroke in
     * any count field updates both the total and Session.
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


}
