/*
 * Runnable template that runs doWork and passes any Throwable to onError. It calls cleanup exactly
 * once whether the work succeeds or fails; if onError itself throws, cleanup runs first and that
 * error is then rethrown.
 */
package app.net;

public abstract class SafeTask implements Runnable
{
	@Override
	public final void run()
	{
		try
		{
			doWork();
		} catch (Throwable e)
		{
			try
			{
				onError(e);
			} catch (Throwable e1)
			{
				cleanup();
				throw e1;
			}
		}
		cleanup();
	}

	public abstract void doWork() throws Throwable;

	public abstract void cleanup();

	public abstract void onError(Throwable e);
}
