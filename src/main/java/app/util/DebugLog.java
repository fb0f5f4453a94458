package app.util;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.List;

/**
 * Small shared pieces of code that many screens repeat: start a StringBuilder with a text, append
 * values and print the result to a PrintStream (the debug output), show it in a TextView, collect
 * the texts of views into lists, read the length of a field's text, and make a number format.
 * Several names stand for the same piece, as the callers name it.
 */
public class DebugLog {

    // ---- A new StringBuilder holding the given text.

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builder(String text) {
        return builderOf(text);
    }

    public static StringBuilder label(String text) {
        return builderOf(text);
    }

    public static StringBuilder log(String text) {
        return builderOf(text);
    }

    public static StringBuilder newBuilder(String text) {
        return builderOf(text);
    }

    public static StringBuilder startBuilder(String text) {
        return builderOf(text);
    }

    public static StringBuilder tagged(String text) {
        return builderOf(text);
    }

    /** A new StringBuilder holding first and then second. */
    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder startBuilderWith(String first, String second) {
        return builderOf(first, second);
    }

    /** A new StringBuilder holding text, number and suffix, e.g. ("ll count", 3, "") → "ll count3". */
    public static StringBuilder builderWithNumber(String text, int number, String suffix) {
        return new StringBuilder().append(text).append(number).append(suffix);
    }

    public static StringBuilder labelIndexed(String text, int number, String suffix) {
        return builderWithNumber(text, number, suffix);
    }

    // ---- Append to a builder and return its text.

    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String wrapXml(StringBuilder builder, Object value, String suffix) {
        return appendAndBuild(builder, value, suffix);
    }

    public static String appendPair(StringBuilder builder, Object first, Object second) {
        return builder.append(first).append(second).toString();
    }

    public static String appendPairToString(StringBuilder builder, Object first, Object second) {
        return appendPair(builder, first, second);
    }

    public static String appendThreeToString(StringBuilder builder, Object first, Object second, Object third) {
        return builder.append(first).append(second).append(third).toString();
    }

    /** Appends text.substring(start, end) and then suffix to builder. */
    public static void appendSubstring(String text, int start, int end, StringBuilder builder, String suffix) {
        builder.append(text.substring(start, end));
        builder.append(suffix);
    }

    // ---- Join texts.

    public static String join(String first, String second) {
        return first + second;
    }

    public static String joinTwo(String first, String second) {
        return join(first, second);
    }

    public static String joinThree(String first, String second, String third) {
        return first + second + third;
    }

    // ---- Append to a builder and show the text in a view.

    public static void setTextAppended(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void appendAndSetText(StringBuilder builder, Object value, TextView view) {
        setTextAppended(builder, value, view);
    }

    public static void setTextAppendedPair(StringBuilder builder, Object first, Object second, TextView view) {
        view.setText(builder.append(first).append(second).toString());
    }

    public static void appendPairAndSetText(StringBuilder builder, Object first, Object second, TextView view) {
        setTextAppendedPair(builder, first, second, view);
    }

    // ---- Append to a builder and print the line.

    public static void printAppended(StringBuilder builder, Object value, PrintStream out) {
        out.println(builder.append(value).toString());
    }

    public static void appendAndPrint(StringBuilder builder, Object value, PrintStream out) {
        printAppended(builder, value, out);
    }

    public static void printWithText(StringBuilder builder, Object value, PrintStream out) {
        printAppended(builder, value, out);
    }

    public static void printWithValue(StringBuilder builder, Object value, PrintStream out) {
        printAppended(builder, value, out);
    }

    public static void printValue(StringBuilder builder, Object value, PrintStream out) {
        printAppended(builder, value, out);
    }

    public static void printList(StringBuilder builder, Collection<?> list, PrintStream out) {
        printAppended(builder, list, out);
    }

    public static void printAppendedList(StringBuilder builder, Collection<?> list, PrintStream out) {
        printAppended(builder, list, out);
    }

    public static void printListAfter(Collection<?> list, StringBuilder builder, PrintStream out) {
        printAppended(builder, list, out);
    }

    public static void printWithNumber(StringBuilder builder, int number, PrintStream out) {
        out.println(builder.append(number).toString());
    }

    public static void printAppendedInt(StringBuilder builder, int number, PrintStream out) {
        printWithNumber(builder, number, out);
    }

    /** Prints the builder's text followed by the list's size. */
    public static void printSize(Collection<?> list, StringBuilder builder, PrintStream out) {
        printWithNumber(builder, list.size(), out);
    }

    // ---- Print a label and a value.

    public static void printWithLabel(String label, Object value, PrintStream out) {
        out.println(label + value);
    }

    public static void printJoined(String label, Object value, PrintStream out) {
        printWithLabel(label, value, out);
    }

    public static void printConcat(String label, Object value, PrintStream out) {
        printWithLabel(label, value, out);
    }

    public static void printIntWithLabel(String label, int number, PrintStream out) {
        out.println(label + number);
    }

    // ---- Add a view's text to a list.

    public static void addViewText(TextView view, List<? super String> list) {
        list.add(view.getText().toString());
    }

    public static void addButtonText(TextView button, List<? super String> list) {
        addViewText(button, list);
    }

    public static void showTexts(TextView view, List<? super String> list) {
        addViewText(view, list);
    }

    public static void showButtons(TextView button, List<? super String> list) {
        addViewText(button, list);
    }

    public static void applyLabel(TextView view, List<? super String> list) {
        addViewText(view, list);
    }

    public static void applyTime(TextView button, List<? super String> list) {
        addViewText(button, list);
    }

    // ---- Length of a field's text (0 when empty).

    public static int textLength(TextView field) {
        return field.getText().toString().length();
    }

    public static int getTextLength(TextView field) {
        return textLength(field);
    }

    // ---- Number format.

    /** A DecimalFormat of the pattern that shows at most maxFractionDigits decimals. */
    public static DecimalFormat decimalFormat(String pattern, int maxFractionDigits) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setMaximumFractionDigits(maxFractionDigits);
        return format;
    }

    // ---- Dialog.

    /**
     * Puts view into the dialog builder, sets whether the dialog can be cancelled, and returns the
     * child of view with the id viewId.
     */
    public static View configureDialog(AlertDialog.Builder builder, View view, boolean cancelable, int viewId) {
        builder.setView(view);
        builder.setCancelable(cancelable);
        return view.findViewById(viewId);
    }

    public static View configureDialog(androidx.appcompat.app.AlertDialog.Builder builder, View view, boolean cancelable, int viewId) {
        builder.setView(view);
        builder.setCancelable(cancelable);
        return view.findViewById(viewId);
    }
}
