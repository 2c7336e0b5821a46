/*
 * Keeps the high-score table and the level in two record stores, "rms" and "level". Each store
 * holds one record that later saves replace. Scores are parallel name and score arrays, written as
 * int and UTF pairs after sorting. All methods are static and share the stream fields and the
 * buffer b, and each one prints and swallows any exception.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class RecordStorage
{
    static ByteArrayInputStream bais;
    static ByteArrayOutputStream baos;
    static DataInputStream dis;
    static DataOutputStream dos;
    static String names[] = {"A", "B", "C", "D", "E", "F"};
    static int scores[] = {00, 00, 00, 00, 00, 00};
    static RecordStore rs, levelRecord;
    static byte b[];
    static int level = 1;

    NuclearTagTeam_SE1 midlet;

    static void sortScores(String n[], int s[])
    {
        // Compares every pair i<j and swaps the scores and their names whenever the later score is
        // higher, which leaves both arrays in descending order. For example, {5, 9, 7} becomes {9,
        // 5, 7} and then {9, 7, 5}.
        for(int i=0; i<s.length-1; i++)
        for(int j=i+1; j<s.length; j++)
            {
                if(s[i]<s[j])
                {
                    String temp="";
                        int iTemp=s[i];
                        s[i]=s[j];
                        s[j]=iTemp;
                        temp=n[i];
                        n[i]=n[j];
                        n[j]=temp;
                    }
                }

            }


    static void saveScores(String n[], int s[]) {

        try {
            rs = RecordStore.openRecordStore("rms", true);
            baos = new ByteArrayOutputStream();

            dos = new DataOutputStream(baos);

            sortScores(n, s);

            for(int i=0; i<n.length; i++) {
                dos.writeInt(s[i]);
                dos.writeUTF(n[i]);
            }

            b = baos.toByteArray();

            // Record 1 is the one added by the first save into an empty store, so later saves
            // overwrite it in place.
            if(rs.getNumRecords()>0)
                rs.setRecord(1, b, 0, b.length);
            else
                rs.addRecord(b, 0, b.length);

            rs.closeRecordStore();

            dos = null;
            baos = null;

        }catch(Exception e){System.out.println("Exception caught "+e);}
    }

    static void loadScores(String n[], int s[]) {

        try {
            rs = RecordStore.openRecordStore("rms", true);

            if(rs.getNumRecords()>0) {
                b = rs.getRecord(1);
                bais = new ByteArrayInputStream(b);
                dis = new DataInputStream(bais);

                // Reads as many pairs as n has entries, so the stored record must hold at least
                // that many pairs. If it holds fewer, a read throws and the arrays are left partly
                // filled.
                for(int i=0; i<n.length; i++) {
                    s[i] = dis.readInt();
                    n[i] = dis.readUTF();
                }
                dis = null;
                bais = null;
            }

            rs.closeRecordStore();
        }catch(Exception e){System.out.println("Exception caught "+e);}
    }

    static void saveLevel() {

        try {
            levelRecord = RecordStore.openRecordStore("level", true);

            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            dos.writeInt(level);
            b = baos.toByteArray();

            if(levelRecord.getNumRecords()>0)
                levelRecord.setRecord(1, b, 0, b.length);
            else
                levelRecord.addRecord(b, 0, b.length);

            levelRecord.closeRecordStore();

            dos = null;
            baos = null;

        }catch(Exception e){System.out.println("Exception caught "+e);}
    }

    static void loadLevel() {

        try {
            levelRecord = RecordStore.openRecordStore("level", true);

            if(levelRecord.getNumRecords()>0) {
                b = levelRecord.getRecord(1);
                bais = new ByteArrayInputStream(b);
                dis = new DataInputStream(bais);
                // level keeps its default of 1 when no record exists yet.
                level = dis.readInt();

                dis = null;
                bais = null;
            }

            levelRecord.closeRecordStore();
        }catch(Exception e){System.out.println("Exception caught "+e);}
    }
}
