package com.fenlatro.patient.model;

import java.util.List;

public class QuestionList {
    private List<Question> data;

    public List<Question> getData() {
        return data;
    }

    public static class Question {
        private String askuuid;
        private String title;

        public String getAskuuid() {
            return askuuid;
        }

        public String getTitle() {
            return title;
        }
    }
}
