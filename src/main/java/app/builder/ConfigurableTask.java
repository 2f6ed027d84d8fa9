package app.builder;

import app.task.BaseTask;

import app.taskresult.TaskResult;

import app.config.ConfigSpec;

import app.configbuilder.SpecBuilder;

public abstract class ConfigurableTask extends BaseTask {

    public abstract void configure(ConfigSpec cfg);

    // Lets the subclass fill a fresh builder and hands back what it built.
    public final TaskResult build() {
        // A new builder per call keeps results from earlier builds from leaking into this one.
        SpecBuilder b = new SpecBuilder();
        // The builder is passed as the ConfigSpec, so configure fills this builder before its
        // result is read.
        configure(b);
        return b.result;
    }
}
