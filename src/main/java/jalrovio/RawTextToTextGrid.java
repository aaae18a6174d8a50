package jalrovio;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import torvavex.IntervalTier;
import torvavex.TextGrid;

public class RawTextToTextGrid{

    public static void main(String[] args){
        // durée en secondes (XMAX doit être suffisamment grand pour couvrir la pastille avec son ou silence, puis première phrase incluse dans le masque)
        double dureeDefautSecondes;
        if(args.length > 1){
            dureeDefautSecondes = Integer.parseInt(args[1]);
        } else dureeDefautSecondes = 5400;
        String encoding = "UTF-8";
        // numéro de ligne en cours de lecture
        int linenum = 0;

        if(args.length > 0){
            try(FileInputStream fstream = new FileInputStream(args[0])){
                // init. tiers
                IntervalTier it = new IntervalTier("ref@SP", 0, dureeDefautSecondes);

                // Open the file that is the first 
                // command line parameter
                
                // Input is decoded as UTF-8 regardless of platform default. A null first line
                // (empty file) makes line.matches throw, caught below.
                BufferedReader br = new BufferedReader(new InputStreamReader(fstream, encoding));
                String line = br.readLine();
                linenum++;

                // lit la première ligne = début du texte
                if(line.matches("\\d\\d:\\d\\d:\\d\\d")){

                    // conversion heures en secondes
                    int hours = Integer.parseInt(line.substring(0,2));
                    int minutes = Integer.parseInt(line.substring(3,5));
                    int seconds = Integer.parseInt(line.substring(6,8));
                    // Absolute start of the text in seconds, e.g. 01:02:03 gives 3600+120+3 =
                    // 3723; later timestamps are made relative to it.
                    double startTime = 3600*hours+60*minutes+seconds;

                    // temps courant en secondes et texte courant
                    double currentTime = 0;
                    String currentText = "";

                    // lit la seconde ligne
                    line = br.readLine();
                    linenum++;
                    // S'il y a une seconde ligne à lire et celle-ci n'est pas du même type que la première, ajout comme texte de la première zone
                    if(line != null && !line.matches("\\d\\d:\\d\\d:\\d\\d")){
                        // Text between the first two timestamps labels the initial interval, which
                        // spans the whole tier until boundaries split it.
                        it.setText(0, line);

                        // lit la troisième ligne : si c'est une horodatage, traité pour ajout frontière, sinon erreur
                        line = br.readLine();
                        linenum++;
                    }

                    // Each timestamp closes the previous segment: its boundary is inserted with
                    // the text read after the earlier timestamp.
                    while(line != null){
                        // Read File Line By Line
                        if(line.matches("\\d\\d:\\d\\d:\\d\\d")){
                            // ajout frontière après change (fin de segment suivant)

                            // ajout segment si durée > 0
                            if(currentTime > 0){
                                // A zero time would coincide with the tier start, so nothing is
                                // inserted before the first relative timestamp.
                                it.insertBoundary(currentTime, currentText);
                            }
                            
                            hours = Integer.parseInt(line.substring(0,2));
                            minutes = Integer.parseInt(line.substring(3,5));
                            seconds = Integer.parseInt(line.substring(6,8));
                            // Relative time, e.g. start 23:59:00 and line 00:01:00 gives 60-86340
                            // = -86280, corrected below to 120.
                            currentTime = 3600*hours+60*minutes+seconds-startTime;
                            // Incrémente d'un jour si repassage minuit
                            if(currentTime < 0){
                                // Assumes the recording crosses midnight at most once; a gap of
                                // more than a day cannot be represented.
                                currentTime = currentTime+24*3600;
                            }

                            // ligne suivante = nouveau texte
                            String nextLine = br.readLine();
                            linenum++;
                            // A timestamp on the last line ends the file with no text for the
                            // following segment.
                            if(nextLine != null){
                                // si ligne suivante = nouvel horodatage (fin d'un segment sans texte)
                                if(nextLine.matches("\\d\\d:\\d\\d:\\d\\d")){
                                    currentText = "";
                                    // Two consecutive timestamps: the second is reprocessed on the
                                    // next pass without reading another line.
                                    line = nextLine;
                                }
                                else{
                                    currentText = nextLine;
                                    // lecture ligne d'après
                                    line = br.readLine();
                                    linenum++;
                                }
                            }
                            else{
                                line = null;
                                currentText = "";
                            }
                        } else{
                            // erreur : pas de marqueur de changement après une ligne de texte
                            System.out.println("Format incorrect ligne "+linenum+" : "+line);
                            // lecture ligne d'après
                            line = br.readLine();
                            linenum++;
                        }

                    }
                    // ajout final pour le dernier segment
                    if(currentTime > 0){
                        // Final boundary for the last timestamp; times beyond the tier end make
                        // getIntervalAt return -1 and the boundary is dropped silently.
                        it.insertBoundary(currentTime, currentText);
                    }
                    //Close the input stream
                    br.close();

                } else{
                    // erreur : la première ligne doit être un horodatage
                    System.out.println("Format incorrect ligne "+linenum+" : "+line);
                }

                // génère le TextGrid en mémoire
                TextGrid tg = new TextGrid(it);

                // écriture fichier
                tg.writeToTextFile(args[0]+".TextGrid");

                
            }
            catch (Exception e){
                // Catch exception if any
                System.out.println(e);
                
            }

        }
        else{
            System.out.println("Usage: java RawTextToTextGrid nomFichierTexteBrutTranscription [dureeTotaleTextgrid]");
        }
    }

}
