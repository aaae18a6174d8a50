/*
 * Loads the TextGrid named by the first argument, passes one tier to numberElementsInIntervalTier
 * over the grid's full time span, and writes the result to the path in the third argument.
 */
package jalrovio;

import torvavex.TextGrid;

public class AddCountTier{

    public static void main(String[] args){
        // All three arguments are needed because args[2] is the output path.
        if(args.length > 2){
            try{
                // read arguments
                String fileName = args[0];
                // The tier index is given one-based, so "1" becomes index 0.
                int referenceTierIndex = Integer.parseInt(args[1]) - 1;

                // read TextGrid
                TextGrid tg = new TextGrid(fileName, true);

                // number intervals in required tier
                tg.numberElementsInIntervalTier(referenceTierIndex, tg.getStartTime(), tg.getEndTime(), tg.size(), false, "_", true);

                // write output file
                tg.writeToTextFile(args[2]);
            } catch(Exception e){
                // Any failure, such as a non-numeric index or an unreadable file, is printed and
                // ends the run.
                System.err.println(e);
                return;
            }
        }
        else{
            System.out.println("Usage: java AddCountTier inFileName referenceTierIndex outFileName");
        }
    }
}
