/*
 * Parses question lines into read-only records, each holding a key, optional tags, two language
 * and text pairs, and an answer. The constructor is private, so only the nested parser creates
 * records. parseAll runs parse on each line and keeps the lines it accepts, in order.
 */
package app.lesson;

import java.util.ArrayList;

import utils.TextHelper;

public class QuestionData {
    private String key;
    private String[] tags;
    private String firstLang;
    private String firstText;
    private String secondLang;
    private String secondText;
    private String answerLang;
    private String answer;

    public String getFirstLang() {
        return firstLang;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getAnswerLang() {
        return answerLang;
    }

    public String getSecondLang() {
        return secondLang;
    }

    public String getSecondText() {
        return secondText;
    }

    public String[] getTags() {
        return tags;
    }

    public String getAnswer() {
        return answer;
    }

    private QuestionData() {
    }

    public static class QuestionParser {

        // Line format: key#lang=text|lang=text#tag,tag
        public QuestionData parse(String text, String defaultLang) {
            // A line that does not split into exactly three '#' fields yields null, which parseAll
            // drops.
            String[] fields = TextHelper.split(text, '#');
            if(fields.length != 3){
                return null;
            }

            QuestionData qd = new QuestionData();
            qd.key = fields[0];

            // A tag field of one character or fewer is ignored, and tags then stays null.
            if(fields[2].length() > 1) {
                qd.tags = TextHelper.split(fields[2], ',');
            }

            String[] pairs = TextHelper.split(fields[1], '|');
            String[] firstPair, secondPair;
            // The pair that starts with defaultLang (a prefix test) becomes the first pair and the
            // other becomes the second, but in both branches the answer comes from pairs[0]. For
            // example, "k#en=dog|de=Hund#n" with "de" gives first de=Hund and second en=dog, with
            // answer en dog; with "en" the first pair is en=dog and the answer is the same.
            if(pairs[0].startsWith(defaultLang)){
                firstPair = TextHelper.split(pairs[0], '=');
                secondPair = TextHelper.split(pairs[1], '=');
                qd.answerLang = firstPair[0];
                qd.answer = firstPair[1];
            }else{
                firstPair = TextHelper.split(pairs[1], '=');
                secondPair = TextHelper.split(pairs[0], '=');
                qd.answerLang = secondPair[0];
                qd.answer = secondPair[1];
            }

            qd.firstLang = firstPair[0];
            qd.firstText = firstPair[1];
            qd.secondLang = secondPair[0];
            qd.secondText = secondPair[1];

            return qd;
        }

        public ArrayList<QuestionData> parseAll(ArrayList<String> source, String defaultLang){
            ArrayList<QuestionData> qdList = new ArrayList<>();
            for(String text : source){
                QuestionData qd = parse(text, defaultLang);
                if(qd != null){
                    qdList.add(qd);
                }
            }
            return qdList;
        }
    }
}
