/*
 * Runs a one-shot upgrade installer: it binds a TCP port from the arguments, retrying for up to
 * five minutes, accepts one client, checks the magic number and signature that client sends, then
 * receives a package file and, for two-stage packages, checks its MD5 against XML metadata. It
 * runs upgrade.server.sh on the gzip file, relays each line the script prints to the client as a
 * status record, and sends a finished record when the script reports done or exits. Marker files
 * under /var/log and /tmp show other processes whether the device may reboot, is waiting, or is in
 * discovery mode. A HeartBeat timer sends periodic status records while the script runs, and the
 * process always ends through System.exit, with -1 after any failure.
 */
package com.selrenor.upgradeserver;

import com.selrenor.upgrade.InterProcessCom;
import com.selrenor.upgrade.MagicNumber;
import com.selrenor.upgrade.Signature;
import com.selrenor.upgrade.SignatureData;
import com.selrenor.upgrade.Status;
import com.selrenor.upgrade.StreamRecord;
import com.selrenor.upgrade.UpgradeFile;
import com.selrenor.upgrade.UpgradeFinished;
import com.selrenor.upgrade.UpgradeMessage;
import com.selrenor.upgrade.UpgradeScriptStatus;
import com.selrenor.upgrade.UpgradeServerStatus;
import com.selrenor.upgrade.makeUpgradeFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All work happens in the constructor, which ends the JVM itself through System.exit in its
 * finally block; main only builds the instance.
 */
public class UpgradeServer {

    	/**
    	 * Marker file names, created under /var/log: CanReboot exists from startup until the
    	 * package header arrives and again while waiting for the client's stage-two decision,
    	 * WaitState exists during the first stage of a two-stage package, and DiscoveryMode exists
    	 * during a one-stage install or after the stage-two decision.
    	 */
    	public static final String upgrades_CanRebootFileName = "upgrades_CanReboot.tmp";
    	public static final String upgrades_DiscoveryModeFileName = "upgrades_DiscoveryMode.tmp";
    	public static final String upgrades_WaitStateFileName = "upgrades_WaitState.tmp";
	/**
	 * Assigned after the log and arguments are set up; the error handler sends a status record to
	 * the client only when this is non-null.
	 */
	private InterProcessCom comm = null;
	/**
	 * Set from the two-stage XML; while the second stage runs, a true value stops processLine from
	 * sending the finished record.
	 */
	private boolean willDisconnect = false;

	/**
	 * Filled by isMD5Good as "<filename md5>" so the MD5 failure message can show what was
	 * actually computed.
	 */
	private String fileMD5_;
    	private PrintStream outputStream; 
    	/**
    	 * Log timestamps are written as time elapsed since this value, not as wall-clock time.
    	 */
    	private long numMillisAtStart = 0;

    	/**
    	 * Set when marker files or the log cannot be created, or when a log write throws; it is
    	 * checked only after a client connects, so the client can be told.
    	 */
    	private boolean gotDirectoryException_ = false;
    	
	public static void main(String[] args) {
		new UpgradeServer(args);

	}

	/**
	 * args must hold at least five entries: index 0 is the port, 2 the expected magic string, 3
	 * the install-in-progress marker path, 4 the destination directory; index 1 is only logged.
	 */
	private UpgradeServer(String[] args) {
		int svrExitVal = 0;

		Socket clientSocket = null;
		ServerSocket serverSocket = null;

		// Created before the try so the finally block can always cancel it, even if it never
		// started.
		HeartBeat hb = new HeartBeat();

		File fileInstallInProgress = new File(args[3]);

		File fileDeviceCanReboot = new File("/var/log/" + upgrades_CanRebootFileName);
		File fileDeviceInDiscoveryMode = new File("/var/log/" + upgrades_DiscoveryModeFileName);
		File fileDeviceInWaitState = new File("/var/log/" + upgrades_WaitStateFileName);		
		File fileStage2InProgress = new File("/tmp/Stage2File.tmp");				

		try {
			// used to print time and day in the log file created by the print
			// stream
			numMillisAtStart = System.currentTimeMillis();

			// Failures here only raise the flag, so the server still binds and can report the
			// problem to the client later.
			try {
				// Create the fileDeviceCanReboot
				fileDeviceCanReboot.createNewFile();
				
				fileDeviceInDiscoveryMode.delete();
				fileDeviceInWaitState.delete();				
			} catch (Exception e) {
				gotDirectoryException_ = true;
			}
			
			fileStage2InProgress.delete();
			
			// Create a random number, in order to create a unique file name
			// for the outputStream
			Random generator = new Random();

			// A random non-negative int in the name gives each run its own log file; if opening
			// fails, outputStream stays null and each later println throws inside writeToLogFile,
			// which sets the flag again.
			try {
				FileOutputStream outstream = new FileOutputStream(new File(
						"/var/log/upgrade_"
								+ generator.nextInt(Integer.MAX_VALUE) + ".out"));

				// create the printStream, this is the log file where
				// writeToLogFile()
				// writes text to
				outputStream = new PrintStream(outstream);
			} catch (Exception e) {
				gotDirectoryException_ = true;
			}
			writeToLogFile("Starting upgrade server version 8");

			UpgradeFile file = new UpgradeFile();
			UpgradeFinished finished = new UpgradeFinished();

      String sport = args[0];
      String magicString = args[2];
      String dstPath = args[4];
      boolean bSentFinish = false;

			// Logs every argument, writing nulls explicitly, before any of them is parsed.
			for (int i = 0; i < args.length; i++) {
				if (args[i] == null) {
					writeToLogFile("args[" + i + "] = null");
				} else {
					writeToLogFile("args[" + i + "] = " + args[i]);
				}
			}

			comm = new InterProcessCom();

			// set the socket reuse option and bind manually for the serverSocket
			serverSocket = new ServerSocket();
			// Reuse must be set before bind so a port still held in TIME_WAIT by an earlier run
			// can be bound again.
			serverSocket.setReuseAddress(true);
			InetSocketAddress endpoint = new InetSocketAddress(Integer
					.parseInt(sport));

			// we need to try and bind for at least 5min. Retry every 1second
			// 5min = 300 sec

			boolean retryBind = true;
			// The deadline is now plus 300000 ms; each BindException before it sleeps 1000 ms and
			// retries, giving about 300 attempts, after which the exception goes to the outer
			// catch.
			long timeToStopTryingTimeStamp = System.currentTimeMillis()
					+ (long) (300 * 1000);
			do {
				try {

					serverSocket.bind(endpoint);
					retryBind = false;
					writeToLogFile("Bound the socket OK, moving on...");

				} catch (BindException e) {
					long currentTime = System.currentTimeMillis();

					if (currentTime < timeToStopTryingTimeStamp) {
						retryBind = true;
						writeToLogFile("Hit the bind exception, waiting 1 sec and trying again");
						Thread.sleep(1000);
					} else {
						writeToLogFile("Hit the bind exception, tried for 5 min, now giving up");
						throw e;
					}
				}
			} while (retryBind);
			
			// Created only after the bind succeeds; the finally block deletes it on every exit
			// path.
			fileInstallInProgress.createNewFile();

			// Blocks until exactly one client connects; no other connection is ever accepted.
			clientSocket = serverSocket.accept();
			comm.setSocket(clientSocket);
			
			Status status;
			
			if (gotDirectoryException_) {
				throw new Exception("/var/log is not writeable");
			}

			// The receive order must match the sender: magic number, OK reply, date, signature,
			// name, description, then data.
			MagicNumber mn = (MagicNumber) comm.receive();
			
			// Authenticate magicNumber.
			if (!magicString.equals(mn.toString())) {

				throw new Exception("The install package magic number is invalid. Got: " + mn.toString());
			}

			status = new Status("OK");
			writeToLogFile("Sending to the CMC: " + status.toString());
			writeToCMC(status);

			// The date is read only to keep the stream in step; its value is not used.
			file.receiveDate(comm);

			// The signature must equal the fixed value from SignatureData, compared as strings.
			Signature sig = file.receiveSignature(comm);
			String signature = sig.toString();

			// Authenticate signature.
			if (!signature.equals(SignatureData.getSignature())) {

				throw new Exception("The install package signature is invalid. Got: " + signature);
			}

			String nameXmlOrMD5 = file.receiveName(comm).toString();

			writeToLogFile("Next line is from file.receiveName() it's xml(2 stage) or MD5(1 stage):");
			writeToLogFile(nameXmlOrMD5);

			// A two stage package has XML for its Name
			int extendedInfoIndex = nameXmlOrMD5.indexOf("extended_information");
			String xmlString = null;

			boolean isTwoStagePackage = false;
			String fileMD5 = null;

			// A name containing "extended_information" marks a two-stage package whose name is XML
			// carrying the restart flags and the tarball MD5; otherwise the name itself is the
			// MD5, which is only logged and never compared.
			if (extendedInfoIndex > -1) {
				isTwoStagePackage = true;
				xmlString = nameXmlOrMD5;
				willDisconnect = willDisconnectHappen(xmlString);
				fileMD5 = getMD5(xmlString);
				// The description is read in both branches because it precedes the data on the
				// stream.
				writeToLogFile("2 Stage Package: " + file.receiveDescription(comm).toString());

			} else {
				isTwoStagePackage = false;
				fileMD5 = nameXmlOrMD5;
				writeToLogFile("1 Stage Package: " + file.receiveDescription(comm).toString());

			}
			
			// Once the package header is in, the device may no longer reboot, and exactly one of
			// WaitState or DiscoveryMode is created.
			fileDeviceCanReboot.delete();

			if ( isTwoStagePackage) {
				// This is the first stage of the two stage package
				fileDeviceInWaitState.createNewFile();
			} else {
				// This is a one stage package
				fileDeviceInDiscoveryMode.createNewFile();
			}
			
			writeToLogFile("MD5 " + "<" + fileMD5 + ">");

			// The package is always written to dstPath/upgrade.gz, which is also passed to the
			// script.
			String fileNameZip = dstPath + "/upgrade.gz";
			file.receiveData(fileNameZip, comm);

			if (isTwoStagePackage) {
				if (!isMD5Good(fileNameZip, fileMD5)) {					
					// fileMD5_ was filled by the isMD5Good call just above, so the message shows
					// the computed value.
					throw new Exception("The install package MD5 is invalid. Got: " + fileMD5_ + ", expected: " + fileMD5);
				}
			}
			

			status = new Status("OK");
			writeToLogFile("Sending to the CMC: " + status.toString());
			writeToCMC(status);

			FileInputStream is = new FileInputStream(fileNameZip);

			// A gzip stream starts with the bytes 0x1f 0x8b.
			int firstByte = is.read();
			int secondByte = is.read();

			is.close();

			// read() returns values from 0 to 255, so the gzip bytes compare as 31 and 139; a file
			// shorter than two bytes gives -1 and is rejected.
			if (firstByte != 31 || secondByte != 139) {
				throw new Exception("The install package must be a gzip compressed tarball.");
			}
			
			// The command is split on single spaces, so dstPath must not contain spaces or it
			// becomes several arguments.
			String commandToBashScriptToRunOnCMC = "upgrade.server.sh " + dstPath + " " + fileNameZip;
			// nothing reads the script's error stream: it is discarded, so that a full pipe cannot block the script
			Process proc = new ProcessBuilder(commandToBashScriptToRunOnCMC.split(" "))
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			
			// A one-stage package gets its heartbeat now; a two-stage package starts one only when
			// stage two begins.
			if (!isTwoStagePackage) {
				hb.startHeartBeat(false);
			}

			String line;

 			BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));

			UpgradeScriptStatus uss = new UpgradeScriptStatus();

			// The loop stops at the first line that reports done, leaving the rest of the script's
			// output unread so stage two can continue from the same reader.
			while (!bSentFinish && (line = in.readLine()) != null) {
				bSentFinish = processLine(line, false);
			}
			
			// If the output ended without a done line, the script's exit code decides the result.
			if (!bSentFinish) {
				sendNeverNotifiedToClient(uss, proc, finished);				
			}
			
			// For a two stage package the first stage has completed; wait for
			// the CMC to tell us whether to run the second stage
			if (isTwoStagePackage) {				
			
				// The first stage is no longer waiting
				fileDeviceInWaitState.delete();				
				
				// The device may reboot while we wait for the CMC
				fileDeviceCanReboot.createNewFile();
								
				// Blocks until the client sends its decision; CanReboot exists only during this
				// wait.
				UpgradeMessage um = (UpgradeMessage) comm.receive();
				fileDeviceCanReboot.delete();					

				// Recreate Discovery mode
				fileDeviceInDiscoveryMode.createNewFile();
								
				// Reset aborts, StartStartStageTwo resumes reading script output, and any other
				// message is reported as a failed installation.
				if (um.isReset()) {
					status = new Status("OK");
					writeToLogFile("Sending to the CMC: " + status.toString());
					writeToCMC(status);

					finished.setData("Aborted installation.");
					writeToLogFile("Sending to the CMC: " + finished.toString());
					writeToCMC(finished);

				} else if (um.isStartStartStageTwo()) {
					status = new Status("OK");
					writeToLogFile("Sending to the CMC: " + status.toString());
					writeToCMC(status);
					hb.startHeartBeat(true);
					
					fileStage2InProgress.createNewFile();

					// the second stage output comes from the same script process
					
					bSentFinish = false;
					// Unlike the first stage, this loop reads the output to its end; |= keeps the
					// flag true once any done line has been seen.
					while ((line = in.readLine()) != null) {
							bSentFinish |= processLine(line, true);
					}

					if (!bSentFinish) {
						sendNeverNotifiedToClient(uss, proc, finished);						
					}
			
				} else {
					UpgradeServerStatus uServerStatus = new UpgradeServerStatus(
					"The installation program did not complete successfully.");
					uServerStatus.setError(true);
					writeToLogFile("Sending to the CMC: " + uServerStatus.toString());
					writeToCMC(uServerStatus);
					finished.setData("Completed installation 2.");
					writeToLogFile("Sending to the CMC: " + finished.toString());
					writeToCMC(finished);
				}

			}

			in.close();

		} catch (Exception e) {
			
			// Every failure path ends the process with exit value -1.
			svrExitVal = -1;

			
			writeToLogFile("We hit trouble: " + e.toString());
			
			// outputStream may be null here, so a failure to print the trace is ignored.
			try
			{
				e.printStackTrace(outputStream);
			}
			catch(Exception except)
			{
				
			}

			// A failure while sending the error is only logged, so the finally block still runs.
			if (comm != null) {
				UpgradeServerStatus upgradeServerStatus = new UpgradeServerStatus();
				upgradeServerStatus.setData(e.toString());				
				upgradeServerStatus.setError(true);				

				try {
					writeToLogFile("Sending to the CMC: " + upgradeServerStatus.toString());
					writeToCMC(upgradeServerStatus);

				} catch (Exception exc) {
					writeToLogFile("nothing we can do at this point: " + e);
				}
			}
		} finally {

			try {

				writeToLogFile("Cleaning up in the finally...");
				
				// The heartbeat is cancelled before the sockets close, so its timer stops sending
				// records once cleanup has begun.
				hb.cancel();
				
				// delete the install-in-progress marker file
				fileInstallInProgress.delete(); 

				fileStage2InProgress.delete();
				
				if (clientSocket != null) {
					clientSocket.close();
				}

				if (serverSocket != null) {
					serverSocket.close();
				}

			} catch (Exception closeException) {
				// just log the exception message and we're done
				writeToLogFile("finally threw: " + closeException);
				
			}
			writeToLogFile("Calling System.exit() with value: " + svrExitVal);
			
			// The log is flushed and closed only after the last log line, just before exit.
			if(outputStream!=null)
			{
				outputStream.flush();
				outputStream.close();
			}
			System.exit(svrExitVal);
		}
	}

	/**
	 * Handles one line of script output: lines without INSTALL_STATUS_MESSAGE go to the client as
	 * UpgradeScriptStatus records. A done line without "[0]" first sends an error status. For
	 * example, "INSTALL_STATUS_MESSAGE: done [1]" sends an error and then finished, while "done
	 * [0]" sends only finished. It returns true on any done line, even when willDisconnect in
	 * stage two holds back the finished record, so the caller then skips
	 * sendNeverNotifiedToClient.
	 */
	private boolean processLine(String bufferIn, boolean bSecondStageActive) throws Exception
	{
		boolean bSentFinish = false;
		UpgradeScriptStatus uss = new UpgradeScriptStatus();
		UpgradeServerStatus upgradeServerStatus;
		UpgradeFinished finished = new UpgradeFinished();
		
		BufferedReader in = new BufferedReader(new StringReader(bufferIn));
		
		String line = null;
		
		while ((line = in.readLine()) != null) {
			

			// Status lines that are not done lines are neither relayed nor acted on.
			if(line.indexOf("INSTALL_STATUS_MESSAGE") > -1)
			{
				if (line.indexOf("INSTALL_STATUS_MESSAGE: done") > -1) {
					if (!bSentFinish) {
						bSentFinish = true;
						
						int found = line.indexOf("[0]");
						
						// a missing "[0]" means the script reported an error
						if (found < 0)
						{
							writeToLogFile("In ProcessLine. getting error: " + line);
							upgradeServerStatus = new UpgradeServerStatus(line);
							upgradeServerStatus.setError(true);					
							writeToLogFile("Sending to the CMC: " + upgradeServerStatus.toString());
							writeToCMC(upgradeServerStatus);
						}
						
						// During stage two of a package that restarts the device, network or
						// service, no finished record is sent.
						if(!bSecondStageActive || !willDisconnect)
						{
						
							// report completion; this is the last message sent for this buffer
							finished.setData("Completed installation 3.");
							writeToLogFile("Sending to the CMC: " + finished.toString());
							writeToCMC(finished);
							return bSentFinish;
						}
					}
				}
			}
			else
			{
				uss.setData(line);
				writeToLogFile("Sending to the CMC: " + uss.toString());
				writeToCMC(uss);
			}
		} 
		
		return bSentFinish;
	}

	/**
	 * Called after the script's output has ended; waitFor then blocks until the script exits. A
	 * non-zero exit code adds an error status, and a finished record is always sent last.
	 */
	private void sendNeverNotifiedToClient(UpgradeScriptStatus uss,
			Process proc, UpgradeFinished finished) throws Exception {
		
		// the script never reported completion, so wait for it to exit
		uss.setData("Waiting for installation to complete ...");
		writeToLogFile("Sending to the CMC: " + uss.toString());
		writeToCMC(uss);

		UpgradeServerStatus upgradeServerStatus;
		proc.waitFor();
		
		if (proc.exitValue() != 0) {
			writeToLogFile("In sendNeverNotifiedToClient. getting error status: " + proc.exitValue());
			upgradeServerStatus = new UpgradeServerStatus("The installation program did not complete successfully. (exit code " + proc.exitValue() + ")");
			upgradeServerStatus.setError(true);			
			writeToLogFile("Sending to the CMC: " + upgradeServerStatus.toString());
			writeToCMC(upgradeServerStatus);
		}

		// the process is complete and we have told the client its exit status;
		// now tell the client that the installation has finished
		finished.setData("Completed installation 1.");
		writeToLogFile("Sending to the CMC: " + finished.toString());
		writeToCMC(finished);
	}

	  /**
	   * Synchronized because both the heartbeat timer thread and the main thread send records; the
	   * exception is rethrown after logging so callers see the failure.
	   */
	  private synchronized void writeToCMC(StreamRecord record)
	  throws Exception
	  {
		  try
		  {
			  
			  writeToLogFile("In writeToCMC; sending message of type  " + record.getClass().getName() + ". Actual Message: " + record);
			  // For Status records flagged as errors, the current stack trace is logged to show
			  // which call sent the record.
			  if(record instanceof Status && ((Status)record).isError())
			  {
				  StringWriter stringWriter = new StringWriter();
				  PrintWriter  printWriter  = new PrintWriter(stringWriter); 
				  (new Exception()).printStackTrace(printWriter);  			  
				  writeToLogFile("    The status message reports that an error occurred. Stack trace: \n" + stringWriter.toString());
			  }		  
			  comm.send(record);
			  writeToLogFile("---- Successfully Sent Message to CMC ----"); 
		  }
		  catch(Exception e)
		  {
			  writeToLogFile("---- Could Not Send Message to CMC ---- Exception: " + e);
			  throw e;
		  }
	  }

	  
	  /**
	   * Shares the instance lock with writeToCMC. For example, 90061000 ms elapsed gives 90061 s,
	   * 1501 min, 25 h and 1 day, logged as "1:1:1:1 ,".
	   */
	  private synchronized void writeToLogFile(String stringInput)
	  {	      
	      long numMillis =  System.currentTimeMillis() -  numMillisAtStart;
	      long numSeconds = numMillis/1000;
	      long numMinutes = numSeconds/60;
			long numHours = numMinutes/60;
			long numDays = numHours/24;

			String timeDate = numDays + ":" + numHours % 24 + ":" + numMinutes % 60 + ":" + numSeconds % 60 + " ,";
		  
	       try
		   {
		   	   outputStream.println(timeDate + stringInput);
		   }
		   catch (Exception e)
		   {
			gotDirectoryException_ = true;         
		   }
	  }
	  
  
/**
 * Returns true as soon as reboot_required, restart_network or restart_hydra contains exactly "yes"
 * in any case, checked in that order; surrounding whitespace prevents a match. A tag that is
 * missing when checked makes substring throw, which fails the install through the constructor's
 * catch.
 */
private boolean willDisconnectHappen(String xmlString)
{
	int start_reboot_required = xmlString.indexOf("<reboot_required>");
	int end_reboot_required = xmlString.indexOf("</reboot_required>");
		String reboot_required = xmlString.substring(start_reboot_required + "<reboot_required>".length(), end_reboot_required);
	
		if(reboot_required.equalsIgnoreCase("yes"))
		{
			return true;
		}
	    
		int start_restart_network = xmlString.indexOf("<restart_network>");
		int end_restart_network = xmlString.indexOf("</restart_network>");
		String restart_network = xmlString.substring(start_restart_network + "<restart_network>".length(), end_restart_network);
	   
	    if(restart_network.equalsIgnoreCase("yes"))
	    {
		return true;
	    }
	    
		int start_restart_hydra = xmlString.indexOf("<restart_hydra>");
		int end_restart_hydra = xmlString.indexOf("</restart_hydra>");
		String restart_hydra = xmlString.substring(start_restart_hydra + "<restart_hydra>".length(), end_restart_hydra);
	    
	    if(restart_hydra.equalsIgnoreCase("yes"))
	    {
		return true;
	    }
	    
	    return false;
}

  /**
   * Takes the text between the first tarball_md5sum tags verbatim; a missing tag makes substring
   * throw.
   */
  private String getMD5(String xmlString)
  {
	  int start_md5 = xmlString.indexOf("<tarball_md5sum>");
	  int end_md5 = xmlString.indexOf("</tarball_md5sum>");
	  return xmlString.substring(start_md5 + "<tarball_md5sum>".length(), end_md5);
  }
  
	/**
	 * The comparison is exact and case-sensitive, so an expected value in a different case fails.
	 */
	private boolean isMD5Good(String filename, String fileMD5)
	throws Exception
	{    
		String resultMD5 = makeUpgradeFile.getMD5Value(filename, null);
		fileMD5_ = "<" + filename + " " + resultMD5 + ">";
    
    	if (!fileMD5.equals(resultMD5)) {
    		return false;
    	}
			
	  return true;        
	}
		
	/**
	 * Sends a status record to the client every 20 seconds from a timer thread, so the client sees
	 * activity while the script runs.
	 */
	private class HeartBeat {
		
		/**
		 * Non-null only while a heartbeat is running; it guards against starting a second timer.
		 */
		private Timer timer = null;
		
		/**
		 * @param secondStageIsRunning true when called for the second stage of a two stage package,
		 * false for a one stage package.
		 */
		public void startHeartBeat(final boolean secondStageIsRunning) {
			
			//return out if there is already a heartbeat thread running.
			if (timer != null) { return; }
			
			timer = new Timer("HP startHeartBeat");
			
			// The first record is sent right away, then every 20000 ms at a fixed rate; failed
			// sends are only logged and the timer keeps running.
			timer.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					try {					
						if (secondStageIsRunning) {
							writeToCMC(new UpgradeServerStatus(heartBeatMessage_Stage2));
						} else {
							writeToCMC(new UpgradeServerStatus(heartBeatMessage_Stage1));
						}
				   } catch (Exception ex) {
						   if (secondStageIsRunning) {
							   writeToLogFile("Trying to send \"" + heartBeatMessage_Stage2 + "\" failed because: " + ex.toString()); 	   
						   } else {
							   writeToLogFile("Trying to send \"" + heartBeatMessage_Stage1 + "\" failed because: " + ex.toString());   		   
						   }
					}					
				}
			}, 0/*time delay before the first execution (here now)*/, 20000);			
		}
		
		/**
		 * Resets the timer to null, so a later startHeartBeat call can start a new one.
		 */
		public void cancel() {
			if (timer == null) { return; }
			
			timer.cancel();
			timer = null;
		}

	}
	
	/**
	 * The heartbeat texts tell the client which kind of stage is running.
	 */
	public final static String heartBeatMessage_Stage2 = "Heart beat to the client...second stage of two stage package";
	public final static String heartBeatMessage_Stage1 = "Heart beat to the client...only stage of one stage package";
	
}
