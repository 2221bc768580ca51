/*
 * Holds one TopicList.TopicEntity in a topic field with a plain getter and setter.
 */
package com.fenlatro.patient.model;

public class STopicEntity {
    private TopicList.TopicEntity topic;

    public TopicList.TopicEntity getTopic() {
        return topic;
    }

    public void setTopic(TopicList.TopicEntity topic) {
        this.topic = topic;
    }
}
