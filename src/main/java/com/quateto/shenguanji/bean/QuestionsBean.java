/*
 * Holds one quiz question as received: its id and number, the question text and its voice version,
 * the choices, and the right answer. It also holds one field that is filled on the device. The
 * right answer is matched against the choices by text, not by position.
 */
package com.quateto.shenguanji.bean;

import java.util.List;

/**
 * One question. right_anser is the text of the right choice; userSelectAnswer is local only.
 */
public class QuestionsBean {
    private int id;
    private int questions_num;
    private String question;
    /**
     * The voice form of the question, kept as a string beside the plain text.
     */
    private String voice_question;
    /**
     * Choice texts in display order; stays null until set.
     */
    private List<String> choice;
    /**
     * A choice counts as right when its text equals this string exactly, so any extra spaces or a
     * different form on either side would stop a match.
     */
    private String right_anser;
    /**
     * Stays null until the user picks a choice. It is only set on the device and is never part of
     * the received data.
     */
    private String userSelectAnswer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQuestions_num() {
        return questions_num;
    }

    public void setQuestions_num(int questions_num) {
        this.questions_num = questions_num;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getVoice_question() {
        return voice_question;
    }

    public void setVoice_question(String voice_question) {
        this.voice_question = voice_question;
    }

    public List<String> getChoice() {
        return choice;
    }

    public void setChoice(List<String> choice) {
        this.choice = choice;
    }

    public String getRight_anser() {
        return right_anser;
    }

    public void setRight_anser(String right_anser) {
        this.right_anser = right_anser;
    }

    public String getUserSelectAnswer() {
        return userSelectAnswer;
    }

    public void setUserSelectAnswer(String userSelectAnswer) {
        this.userSelectAnswer = userSelectAnswer;
    }
}
