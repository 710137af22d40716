package com.zalvimex;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.databinding.CalculatorActivityBinding;
import com.zalvimex.helper.EdgeBaseActivity;

import java.math.BigDecimal;

/**
 * A four-function calculator. It starts from the "value" extra (a double) when one is passed, and
 * OK returns the current value as plain text in the "result" extra (read with Double.valueOf), so
 * a voucher field can take a computed amount or quantity. txtStack shows the pending operation,
 * txtInput the number being entered or the last result.
 */
public class CalculatorActivity extends EdgeBaseActivity {

	private static final String[] KEYS = {
			"C", "\u232B", "\u00B1", "\u00F7",
			"7", "8", "9", "\u00D7",
			"4", "5", "6", "\u2212",
			"1", "2", "3", "+",
			"0", ".", "=", "OK"};

	private CalculatorActivityBinding binding;
	/** The number being typed, or the last result. */
	private String input = "0";
	/** Left operand and operator waiting for the right operand; null when none. */
	private BigDecimal pending;
	private String operator;
	/** True right after an operator or "=", so the next digit starts a new number. */
	private boolean startNew = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
		super.onCreate(savedInstanceState);
		binding = CalculatorActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		applyEdgeToEdgeInsets(binding.getRoot());
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

		if (getIntent().hasExtra("value")) {
			input = format(BigDecimal.valueOf(getIntent().getDoubleExtra("value", 0)));
		}
		binding.grdButtons.setNumColumns(4);
		binding.grdButtons.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, KEYS));
		binding.grdButtons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				keyPressed(KEYS[position]);
			}
		});
		show();
	}

	void keyPressed(String key) {
		switch (key) {
			case "C":
				input = "0";
				pending = null;
				operator = null;
				startNew = true;
				break;
			case "\u232B":
				if (!startNew) {
					input = input.length() > 1 ? input.substring(0, input.length() - 1) : "0";
					if (input.equals("-")) input = "0";
				}
				break;
			case "\u00B1":
				input = input.startsWith("-") ? input.substring(1) : (input.equals("0") ? input : "-" + input);
				break;
			case ".":
				if (startNew) {
					input = "0";
					startNew = false;
				}
				if (!input.contains(".")) input = input + ".";
				break;
			case "\u00F7":
			case "\u00D7":
			case "\u2212":
			case "+":
				if (startNew && pending != null) {
					operator = key;
					break;
				}
				if (!calculate()) return;
				pending = new BigDecimal(input);
				operator = key;
				startNew = true;
				break;
			case "=":
				if (!calculate()) return;
				startNew = true;
				break;
			case "OK":
				if (!calculate()) return;
				Intent result = new Intent();
				result.putExtra("result", new BigDecimal(input).toPlainString());
				setResult(RESULT_OK, result);
				finish();
				return;
			default: // a digit
				if (startNew || input.equals("0")) {
					input = key;
				} else if (input.equals("-0")) {
					input = "-" + key;
				} else {
					input = input + key;
				}
				startNew = false;
				break;
		}
		show();
	}

	/**
	 * Applies the pending operator to the pending operand and the input; false (with a message)
	 * when dividing by zero.
	 */
	private boolean calculate() {
		if (pending == null || operator == null) return true;
		BigDecimal right = new BigDecimal(input);
		BigDecimal value;
		switch (operator) {
			case "\u00F7":
				if (right.signum() == 0) {
					binding.txtStack.setText(getString(R.string.calc_divide_by_zero));
					return false;
				}
				value = pending.divide(right, 10, BigDecimal.ROUND_HALF_UP);
				break;
			case "\u00D7":
				value = pending.multiply(right);
				break;
			case "\u2212":
				value = pending.subtract(right);
				break;
			default:
				value = pending.add(right);
				break;
		}
		input = format(value);
		pending = null;
		operator = null;
		return true;
	}

	private static String format(BigDecimal value) {
		String s = value.stripTrailingZeros().toPlainString();
		return s.equals("-0") ? "0" : s;
	}

	private void show() {
		binding.txtInput.setText(input);
		binding.txtStack.setText(pending == null ? "" : format(pending) + " " + operator);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
