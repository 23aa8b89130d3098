/*
 * Creates one ThreadPoolManager per dispatcher on first use through the subclass's createExecutor,
 * then passes it runnables, optionally wrapped in NamedTask. The pool's listener renames a
 * NamedTask's worker thread and sets its priority before the task runs. shutdown stops the pool by
 * name and clears the field, so the next execute builds a new pool.
 */
package app.net;

public abstract class TaskDispatcher {
    public byte[] lock = new byte[0];
    public volatile ThreadPoolManager executor;
    public abstract ThreadPoolManager createExecutor();

    public ThreadPoolManager.ExecutionListener createListener(){
        return new ThreadPoolManager.ExecutionListener() {
            @Override
            public void onAfterExecute(Runnable runnable, Throwable throwable) {

            }

            @Override
            public void onBeforeExecute(Thread thread, Runnable runnable) {
                // Only NamedTask runs are changed; a null name keeps the thread's current name,
                // but the priority is always applied, defaulting to NORM_PRIORITY.
                if(runnable instanceof NamedTask) {
                    NamedTask task = (NamedTask)runnable;
                    if(task.name != null){
                        thread.setName(task.name);
                    }
                    thread.setPriority(task.priority);
                }
            }
        };
    }

    public void execute(Runnable command){
        // the executor is created lazily on first use; a local copy keeps a concurrent shutdown
        // from clearing it between the check and the call
        ThreadPoolManager pool = executor;
        if(pool == null){
            synchronized (lock){
                // Checked again under the lock so two threads racing past the first null check
                // still create only one executor.
                if(executor == null) {
                    executor = createExecutor();
                }
                pool = executor;
            }
        }
        pool.executeTask(command);

    }

    public void execute(Runnable command, String name){
        // With no explicit priority, the task inherits the calling thread's priority.
        execute(command, name, Thread.currentThread().getPriority());
    }

    public void execute(Runnable command, String name, int priority){
        NamedTask task = new NamedTask(command);
        task.name = name;
        task.priority = priority;
        execute(task);
    }

    public void remove(Runnable command){
        // Does nothing when no pool has been created yet or after shutdown.
        if(executor != null)
            executor.removeTask(command);
    }

    public void shutdown(){
        synchronized (lock){
            if(executor!=null){
                ThreadPoolManager.shutdownByName(executor.getName());
                executor = null;
            }
        }
    }

    /**
     * Passing a null name keeps the worker thread's name while still setting its priority.
     */
    public void execute(final Runnable command, int priority){
        execute(command, null, priority);
    }
    public static class NamedTask implements Runnable {
        public Runnable runnable;
        public int priority = Thread.NORM_PRIORITY;
        public String name;

        public NamedTask( Runnable runnable){
            this.runnable = runnable;
        }

        @Override
        public void run() {
            runnable.run();
        }
    }
}
