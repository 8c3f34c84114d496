/*
 * Command-line converter that reads a serialized database file and writes the raw bytes of its
 * ByteArraySerialized payload, minus the first byte, to another file. The input must hold, in
 * order, a version string, one ignored object, two strings and then the payload. Any exception
 * prints its message and exits the JVM with status 1.
 */
package commandline;

import com.selrenor.scc.framework.ByteArraySerialized;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;

/**
 * Class to convert java database (serialized ByteArraySerialized object)
 * to a binary version.
 */
public class JavaToBin
{
	
    public static void convert(String infile, String outfile)
    {
        FileInputStream fin = null;                                                            
        FileOutputStream fout = null;           
        
    	try
    	{
            fin = new FileInputStream(infile);
            ObjectInput is = new ObjectInputStream(fin);
            // The casts rely on that exact object order; a mismatch throws ClassCastException,
            // which ends up in the catch below.
            String version = (String)is.readObject();
            System.out.println("version:"+version);
            // Read and discarded only to move the stream on to the next object.
            is.readObject();
            String multistr = (String)is.readObject(); 
            String unistr = (String)is.readObject();
            System.out.println("multi:"+multistr+" uni:"+unistr);
            ByteArraySerialized go = (ByteArraySerialized)is.readObject();
            is.close();
         
            fout = new FileOutputStream(outfile);
            byte [] b = go.getBytes();
            // drop the first byte
            byte [] b2 = new byte[b.length-1];
            // Copies b[1..] into b2[0..]; a 5-byte payload gives a 4-byte output.
            int i;
            for(i=0;i<b2.length;i++)
            {
            	b2[i] = b[i+1];
            }     
            fout.write(b2);
            fout.close();  
    	}
    	catch(Exception e)
    	{
    		// Every failure, including I/O and class lookup errors, ends the process.
    		DisplayAndWriteException(e);
    	}
    }
    
    public static void main(String args[])
    {
    	// Exactly two arguments are needed; any other count prints usage and returns without
    	// converting.
    	if(args.length != 2)
    	{
    		System.out.println("usage: java JavaToBin <infile> <outfile>");
    		System.out.println(" where <infile> is a gdb file created by the SCC");
    		System.out.println(" and <outfile> is the name to save the binary global database");
    	    return;
    	}
    	
    	convert(args[0],args[1]);
    }   
    
    public static void DisplayAndWriteException(Throwable e)
    {
        System.out.println(e.getMessage()); //$NON-NLS-1$
        // Exits with status 1 so callers see the failure, after only the message has been printed.
        System.exit(1);
    }
}
