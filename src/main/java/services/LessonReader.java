package services;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import base.BaseActivity;
import helpers.Analytics;

/**
 * Reads the lessons of the language learned from the asset lessons_(its code).txt, one line a
 * lesson: title|word,word,...|answer,answer,...
 */
public class LessonReader {

    private static final LessonReader instance = new LessonReader();

    private LessonReader() {
    }

    public static LessonReader getInstance() {
        return instance;
    }

    /** The line of the lesson with the index; null when there is none or the file cannot be read. */
    public String readLesson(Context context, int index) {
        ArrayList<String> lines = readLines(context);
        return index >= 0 && index < lines.size() ? lines.get(index) : null;
    }

    public int getLessonCount(Context context) {
        return readLines(context).size();
    }

    private ArrayList<String> readLines(Context context) {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("lessons_" + BaseActivity.getSettings().getSecondLanguage().getCode() + ".txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            Analytics.logException(e);
        }
        return lines;
    }
}
