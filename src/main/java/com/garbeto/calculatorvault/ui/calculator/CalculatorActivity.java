package com.garbeto.calculatorvault.ui.calculator;

import androidx.appcompat.app.AppCompatActivity;

public class CalculatorActivity extends AppCompatActivity {
}
