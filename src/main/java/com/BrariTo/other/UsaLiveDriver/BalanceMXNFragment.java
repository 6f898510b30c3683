/*
 * Tallies counts of eleven face values, from 0.5 up to 1000, and keeps their combined value
 * current. Each face value has an add button, a subtract button and an editable count field.
 * Clicks change a field by one, and one TextWatcher shared by all eleven fields calls setTotal
 * after every change, whether typed or set in code. setTotal first turns any empty or negative
 * count into "0", then writes the sum to a TextView in the host activity's layout. It also passes
 * an MXN built from that sum and the eleven counts to Session.setMxn. onViewCreated must fill
 * every field before any click or edit reaches setTotal.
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

import com.BrariTo.other.UsaLiveDriver.Balance.Objects.MXN;

import java.math.BigInteger;

/**
 * The fragment is the click listener for all twenty-two buttons, and onClick picks the face value
 * by comparing the clicked view with the stored button fields.
 */
public class BalanceMXNFragment extends Fragment implements View.OnClickListener {

    /**
     * Add buttons, subtract buttons and count fields are all declared in the same ascending
     * face-value order, 0.5 up to 1000, which the sum and the MXN constructor call in setTotal
     * also follow.
     */
    private ImageButton addMedioPeso;
    private ImageButton addUnPeso;
    private ImageButton addDosPesos;
    private ImageButton addCincoPesos;
    private ImageButton addDiezPesos;
    private ImageButton addVeintePesos;
    private ImageButton addCincuentaPesos;
    private ImageButton addCienPesos;
    private ImageButton addDosCienPesos;
    private ImageButton addCincoCienPesos;
    private ImageButton addMilPesos;

    private ImageButton subMedioPeso;
    private ImageButton subUnPeso;
    private ImageButton subDosPesos;
    private ImageButton subCincoPesos;
    private ImageButton subDiezPesos;
    private ImageButton subVeintePesos;
    private ImageButton subCincuentaPesos;
    private ImageButton subCienPesos;
    private ImageButton subDosCienPesos;
    private ImageButton subCincoCienPesos;
    private ImageButton subMilPesos;

    /**
     * The counts live only as text in these fields; onClick and setTotal parse them on every call,
     * and nothing else in this class keeps them between calls.
     */
    private EditText countMedioPeso;
    private EditText countUnPeso;
    private EditText countDosPesos;
    private EditText countCincoPesos;
    private EditText countDiezPesos;
    private EditText countVeintePesos;
    private EditText countCincuentaPesos;
    private EditText countCienPesos;
    private EditText countDosCienPesos;
    private EditText countCincoCienPesos;
    private EditText countMilPesos;

    /**
     * Shared by all eleven count fields, so a change to any one recomputes the whole total rather
     * than a single face value. The resets to "0" inside setTotal fire it again and nest one more
     * setTotal call, which stops because the field then holds "0".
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
        Log.e("BALANCE-MXN", "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_balance_mxn, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lookups search the view that onCreateView returned, which is why they run here
        // rather than in onCreate.
        addMedioPeso = view.findViewById(R.id.medioPesosAdd);
        addUnPeso = view.findViewById(R.id.unPesoAdd);
        addDosPesos = view.findViewById(R.id.dosPesosAdd);
        addCincoPesos = view.findViewById(R.id.cincoPesosAdd);
        addDiezPesos = view.findViewById(R.id.diezPesosAdd);
        addVeintePesos = view.findViewById(R.id.veintePesosAdd);
        addCincuentaPesos = view.findViewById(R.id.cincuentaPesosAdd);
        addCienPesos = view.findViewById(R.id.cienPesosAdd);
        addDosCienPesos = view.findViewById(R.id.doscienPesosAdd);
        // onClick pairs this button with countCincoCienPesos, which setTotal weights by 500.
        addCincoCienPesos = view.findViewById(R.id.quiniPesosAdd);
        addMilPesos = view.findViewById(R.id.milPesosAdd);

        addMedioPeso.setOnClickListener(this);
        addUnPeso.setOnClickListener(this);
        addDosPesos.setOnClickListener(this);
        addCincoPesos.setOnClickListener(this);
        addDiezPesos.setOnClickListener(this);
        addVeintePesos.setOnClickListener(this);
        addCincuentaPesos.setOnClickListener(this);
        addCienPesos.setOnClickListener(this);
        addDosCienPesos.setOnClickListener(this);
        addCincoCienPesos.setOnClickListener(this);
        addMilPesos.setOnClickListener(this);

        countMedioPeso = view.findViewById(R.id.medioPesosCount);
        countUnPeso = view.findViewById(R.id.unPesoCount);
        countDosPesos = view.findViewById(R.id.dosPesosCount);
        countCincoPesos = view.findViewById(R.id.cincoPesosCount);
        countDiezPesos = view.findViewById(R.id.diezPesosCount);
        countVeintePesos = view.findViewById(R.id.veintePesosCount);
        countCincuentaPesos = view.findViewById(R.id.cincuentaPesosCount);
        countCienPesos = view.findViewById(R.id.cienPesosCount);
        countDosCienPesos = view.findViewById(R.id.doscienPesosCount);
        countCincoCienPesos = view.findViewById(R.id.quiniPesosCount);
        countMilPesos = view.findViewById(R.id.milPesosCount);

        // Seeding happens before the watcher is attached below, so these eleven setText calls do
        // not reach setTotal; the explicit call after the subtract buttons computes the first
        // total.
        countMedioPeso.setText("0");
        countUnPeso.setText("0");
        countDosPesos.setText("0");
        countCincoPesos.setText("0");
        countDiezPesos.setText("0");
        countVeintePesos.setText("0");
        countCincuentaPesos.setText("0");
        countCienPesos.setText("0");
        countDosCienPesos.setText("0");
        countCincoCienPesos.setText("0");
        countMilPesos.setText("0");

        countMedioPeso.addTextChangedListener(watcher);
        countUnPeso.addTextChangedListener(watcher);
        countDosPesos.addTextChangedListener(watcher);
        countCincoPesos.addTextChangedListener(watcher);
        countDiezPesos.addTextChangedListener(watcher);
        countVeintePesos.addTextChangedListener(watcher);
        countCincuentaPesos.addTextChangedListener(watcher);
        countCienPesos.addTextChangedListener(watcher);
        countDosCienPesos.addTextChangedListener(watcher);
        countCincoCienPesos.addTextChangedListener(watcher);
        countMilPesos.addTextChangedListener(watcher);

        subMedioPeso = view.findViewById(R.id.medioPesosSub);
        subUnPeso = view.findViewById(R.id.unPesoSub);
        subDosPesos = view.findViewById(R.id.dosPesosSub);
        subCincoPesos = view.findViewById(R.id.cincoPesosSub);
        subDiezPesos = view.findViewById(R.id.diezPesosSub);
        subVeintePesos = view.findViewById(R.id.veintePesosSub);
        subCincuentaPesos = view.findViewById(R.id.cincuentaPesosSub);
        subCienPesos = view.findViewById(R.id.cienPesosSub);
        subDosCienPesos = view.findViewById(R.id.doscienPesosSub);
        subCincoCienPesos = view.findViewById(R.id.quiniPesosSub);
        subMilPesos = view.findViewById(R.id.milPesosSub);

        subMedioPeso.setOnClickListener(this);
        subUnPeso.setOnClickListener(this);
        subDosPesos.setOnClickListener(this);
        subCincoPesos.setOnClickListener(this);
        subDiezPesos.setOnClickListener(this);
        subVeintePesos.setOnClickListener(this);
        subCincuentaPesos.setOnClickListener(this);
        subCienPesos.setOnClickListener(this);
        subDosCienPesos.setOnClickListener(this);
        subCincoCienPesos.setOnClickListener(this);
        subMilPesos.setOnClickListener(this);

        // Writes the starting total of 0.0 and hands an all-zero MXN to Session.setMxn, since the
        // seeding above fired no watcher.
        setTotal();

        Log.e("BALANCE-MXN", "SETEANDO PESOS EN 0");
    }

    @Override
    public void onClick(View v) {
        // Each branch compares v by reference with one button, so only the matching branch runs
        // even though they are plain if statements. The setText in a branch already fires the
        // watcher and so setTotal; the explicit call afterwards recomputes the same total again.
        if (v == addMedioPeso) {
            // BigInteger takes a whole number of any size here. Any earlier setTotal has already
            // replaced an empty or negative field with "0", and the field's number input type
            // admits digits only.
            BigInteger nuevoValor = new BigInteger(countMedioPeso.getText().toString()).add(BigInteger.ONE);
            countMedioPeso.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        // One press here raises the total by 1, while the branch above raises it by 0.5, for
        // example from 0.0 to 0.5.
        if (v == addUnPeso) {
            BigInteger nuevoValor = new BigInteger(countUnPeso.getText().toString()).add(BigInteger.ONE);
            countUnPeso.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == addDosPesos) {
            BigInteger nuevoValor = new BigInteger(countDosPesos.getText().toString()).add(BigInteger.ONE);
            countDosPesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == addCincoPesos) {
            BigInteger nuevoValor = new BigInteger(countCincoPesos.getText().toString()).add(BigInteger.ONE);
            countCincoPesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == addDiezPesos) {
            BigInteger nuevoValor = new BigInteger(countDiezPesos.getText().toString()).add(BigInteger.ONE);
            countDiezPesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == addVeintePesos) {
            BigInteger nuevoValor = new BigInteger(countVeintePesos.getText().toString()).add(BigInteger.ONE);
            countVeintePesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == addCincuentaPesos) {
            BigInteger nuevoValor = new BigInteger(countCincuentaPesos.getText().toString()).add(BigInteger.ONE);
            countCincuentaPesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        // One press raises the total by 100, for example from 20.5 to 120.5.
        if (v == addCienPesos) {
            BigInteger nuevoValor = new BigInteger(countCienPesos.getText().toString()).add(BigInteger.ONE);
            countCienPesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == addDosCienPesos) {
            BigInteger nuevoValor = new BigInteger(countDosCienPesos.getText().toString()).add(BigInteger.ONE);
            countDosCienPesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == addCincoCienPesos) {
            BigInteger nuevoValor = new BigInteger(countCincoCienPesos.getText().toString()).add(BigInteger.ONE);
            countCincoCienPesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        // Starting from count 0, one press makes the field "1" and raises the total by 1000.0.
        if (v == addMilPesos) {
            BigInteger nuevoValor = new BigInteger(countMilPesos.getText().toString()).add(BigInteger.ONE);
            countMilPesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        // Subtracting at "0" writes "-1"; the watcher's setTotal sees a negative count and resets
        // it to "0", so the total is unchanged. Example: count 2, two presses reach 0, and a third
        // press leaves it at 0.
        if (v == subMedioPeso) {
            BigInteger nuevoValor = new BigInteger(countMedioPeso.getText().toString()).subtract(BigInteger.ONE);
            countMedioPeso.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == subUnPeso) {
            BigInteger nuevoValor = new BigInteger(countUnPeso.getText().toString()).subtract(BigInteger.ONE);
            countUnPeso.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == subDosPesos) {
            BigInteger nuevoValor = new BigInteger(countDosPesos.getText().toString()).subtract(BigInteger.ONE);
            countDosPesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == subCincoPesos) {
            BigInteger nuevoValor = new BigInteger(countCincoPesos.getText().toString()).subtract(BigInteger.ONE);
            countCincoPesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == subDiezPesos) {
            BigInteger nuevoValor = new BigInteger(countDiezPesos.getText().toString()).subtract(BigInteger.ONE);
            countDiezPesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == subVeintePesos) {
            BigInteger nuevoValor = new BigInteger(countVeintePesos.getText().toString()).subtract(BigInteger.ONE);
            countVeintePesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == subCincuentaPesos) {
            BigInteger nuevoValor = new BigInteger(countCincuentaPesos.getText().toString()).subtract(BigInteger.ONE);
            countCincuentaPesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == subCienPesos) {
            BigInteger nuevoValor = new BigInteger(countCienPesos.getText().toString()).subtract(BigInteger.ONE);
            countCienPesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == subDosCienPesos) {
            BigInteger nuevoValor = new BigInteger(countDosCienPesos.getText().toString()).subtract(BigInteger.ONE);
            countDosCienPesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        if (v == subCincoCienPesos) {
            BigInteger nuevoValor = new BigInteger(countCincoCienPesos.getText().toString()).subtract(BigInteger.ONE);
            countCincoCienPesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
        // At count 1 a press lowers the total by 1000; at count 0 the reset in setTotal cancels
        // the press.
        if (v == subMilPesos) {
            BigInteger nuevoValor = new BigInteger(countMilPesos.getText().toString()).subtract(BigInteger.ONE);
            countMilPesos.setText(String.valueOf(nuevoValor));

            setTotal();
        }
    }

    private void setTotal() {

        // The label is found through the host activity rather than this fragment's view, so the
        // activity's layout must contain it whenever setTotal runs, including the first call from
        // onViewCreated.
        TextView textTotal = getActivity().findViewById(R.id.totalMXN);

        // The empty test comes first so the short-circuit keeps Double.parseDouble away from an
        // empty string. A reset's setText fires the watcher and runs a nested setTotal to
        // completion before this call moves to the next field, so this call then reads text that
        // is already corrected.
        if (countMedioPeso.getText().toString().equals("") || Double.parseDouble(countMedioPeso.getText().toString()) < 0) {
            countMedioPeso.setText("0");
        }
        if (countUnPeso.getText().toString().equals("") || Double.parseDouble(countUnPeso.getText().toString()) < 0) {
            countUnPeso.setText("0");
        }
        if (countDosPesos.getText().toString().equals("") || Double.parseDouble(countDosPesos.getText().toString()) < 0) {
            countDosPesos.setText("0");
        }
        if (countCincoPesos.getText().toString().equals("") || Double.parseDouble(countCincoPesos.getText().toString()) < 0) {
            countCincoPesos.setText("0");
        }
        if (countDiezPesos.getText().toString().equals("") || Double.parseDouble(countDiezPesos.getText().toString()) < 0) {
            countDiezPesos.setText("0");
        }
        if (countVeintePesos.getText().toString().equals("") || Double.parseDouble(countVeintePesos.getText().toString()) < 0) {
            countVeintePesos.setText("0");
        }
        if (countCincuentaPesos.getText().toString().equals("") || Double.parseDouble(countCincuentaPesos.getText().toString()) < 0) {
            countCincuentaPesos.setText("0");
        }
        if (countCienPesos.getText().toString().equals("") || Double.parseDouble(countCienPesos.getText().toString()) < 0) {
            countCienPesos.setText("0");
        }
        if (countDosCienPesos.getText().toString().equals("") || Double.parseDouble(countDosCienPesos.getText().toString()) < 0) {
            countDosCienPesos.setText("0");
        }
        if (countCincoCienPesos.getText().toString().equals("") || Double.parseDouble(countCincoCienPesos.getText().toString()) < 0) {
            countCincoCienPesos.setText("0");
        }
        if (countMilPesos.getText().toString().equals("") || Double.parseDouble(countMilPesos.getText().toString()) < 0) {
            countMilPesos.setText("0");
        }

        // Example: 3 half pesos, 1 of 20 and 2 of 500 give 1.5 + 20 + 1000 = 1021.5. Every face
        // value is a whole number or 0.5, and both are exact in binary, so small totals like this
        // carry no rounding error.
        double total = (Double.parseDouble(countMedioPeso.getText().toString()) * 0.5) + (Double.parseDouble(countUnPeso.getText().toString()) * 1) + (Double.parseDouble(countDosPesos.getText().toString()) * 2) + (Double.parseDouble(countCincoPesos.getText().toString()) * 5) + (Double.parseDouble(countDiezPesos.getText().toString()) * 10) + (Double.parseDouble(countVeintePesos.getText().toString()) * 20) + (Double.parseDouble(countCincuentaPesos.getText().toString()) * 50) + (Double.parseDouble(countCienPesos.getText().toString()) * 100) + (Double.parseDouble(countDosCienPesos.getText().toString()) * 200) + (Double.parseDouble(countCincoCienPesos.getText().toString()) * 500) + (Double.parseDouble(countMilPesos.getText().toString()) * 1000);
        // String.valueOf(double) shows a whole total such as 1000 as "1000.0", and totals of 10^7
        // or more in exponent form such as "1.0E7".
        textTotal.setText(String.valueOf(total));

        // Built from the counts after the resets above: the total first, then the eleven counts in
        // ascending face-value order from 0.5 to 1000, each as a double. A new object reaches
        // Session.setMxn on every recompute, so it follows each edit and click.
        MXN mxn = new MXN(total, Double.parseDouble(countMedioPeso.getText().toString()), Double.parseDouble(countUnPeso.getText().toString()), Double.parseDouble(countDosPesos.getText().toString()), Double.parseDouble(countCincoPesos.getText().toString()), Double.parseDouble(countDiezPesos.getText().toString()), Double.parseDouble(countVeintePesos.getText().toString()), Double.parseDouble(countCincuentaPesos.getText().toString()), Double.parseDouble(countCienPesos.getText().toString()), Double.parseDouble(countDosCienPesos.getText().toString()), Double.parseDouble(countCincoCienPesos.getText().toString()), Double.parseDouble(countMilPesos.getText().toString()));
        Session.setMxn(mxn);
    }
}
