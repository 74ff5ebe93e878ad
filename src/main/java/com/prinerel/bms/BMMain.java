/*
 * Starts the background services named in a properties resource and exposes a JMX MBean that can
 * stop them. main resolves the resource given as its only argument and builds each service by
 * reflection from its property key. Each service runs on its own thread and is added to the static
 * services list before that thread starts. The MBean's stop() and stopStarted() both work from
 * that list; stopStarted() runs when startup fails, stops every service recorded so far, and main
 * then rethrows.
 */
package com.prinerel.bms;

import com.prinerel.bms.service.BMServiceBase;
import com.prinerel.utils.IRConfiguration;
import com.prinerel.utils.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMMain
	implements BMMainMBean
{
	static final Logger LOG = LoggerFactory.getLogger(BMMain.class);
	static List<BMServiceBase> services = new ArrayList<BMServiceBase>();
    public static final String myname = "com.prinerel.bms:type=BMMain";
	
	public static void main(String[] args)
		throws Exception
	{
		try
		{
			if (args.length != 1)
			{
				throw new Exception("Config file not provided");
			}
	        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
	        // The name is looked up through the context class loader, so args[0] is a classpath
	        // resource name, not a file system path.
	        URL serviceProps = classLoader.getResource(args[0]);
	        if (serviceProps == null)
	        {
	        	throw new FileNotFoundException(args[0]);
	        }
	        
			// new File(URI) accepts only file: URIs, so the resource has to sit in a classpath
			// directory rather than inside a jar.
			IRConfiguration conf = new IRConfiguration(new File(serviceProps.toURI()).getPath());
			
			// Each property key names a service class in com.prinerel.bms.service; key Foo passes
			// Foo.properties as the third argument.
			Set<String> keys = conf.prop.stringPropertyNames();
			
			for (String service : keys)
			{
				String srvprops = conf.readConfig(service, String.class, service + ".properties");
				LOG.info("Starting service: {}", service);
				String cName ="com.prinerel.bms.service." + service;
				Constructor<?> c;
				// A missing class or a missing public String constructor throws here and reaches
				// the catch below, which stops the services that earlier iterations already
				// started.
				c = Class.forName(cName).getConstructor(String.class);
				// Needs a public String constructor and a Runnable; the BMServiceBase cast below
				// runs before the thread is started.
				Runnable instance = (Runnable)c.newInstance(srvprops);
		        // The thread takes the property key as its name, so logs and thread dumps show
		        // which service it runs.
		        Thread tService = new Thread(instance, service);
		        services.add((BMServiceBase)instance);
		        tService.start();
			}
			
			BMMainMBean monitor = new BMMain();
	        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
	            
	        ObjectName name = new ObjectName(myname);
	        // Registration happens only after every service has started; if any of them failed,
	        // main leaves through a catch and no MBean is registered.
	        server.registerMBean(monitor, name);

			LOG.info("Started {} services",services.size());
		}
		catch (Error err)
		{
			// Errors are handled like exceptions: services already started are stopped first, then
			// the error is rethrown to the caller.
			LOG.error("Starter error: " + Utility.stringifyException(err));
			stopStarted();
			throw err;
		}
		catch (Exception ex)
		{
			LOG.error("Starter exception: " + Utility.stringifyException(ex));
			stopStarted();
			throw ex;
		}
	}

	private static void stopStarted() {
		for (BMServiceBase tService : services)
		{
			try
			{
				tService.stop();
			}
			catch (RuntimeException ex)
			{
				// A thread that has not run yet has nothing to interrupt; its state already keeps
				// it from looping.
				LOG.error("While stopping a service: " + Utility.stringifyException(ex));
			}
		}
	}


	@Override
	public String getName() {
		return "JBMServices";
	}


	@Override
	public void stop() {
		System.out.println("remote stop called");
		// Walks the same static list that main filled, so one remote call reaches every service
		// started in this JVM.
		for (BMServiceBase tService : services)
		{
			tService.stop();
		}
	}


	@Override
	public boolean isRunning() {
		// Returns true unconditionally, including after stop() has been called.
		return true;
	}

	
}
